/*
 * Checks the text that AttractionDetailsManager builds from fixed JSON: the HTML schedule lines
 * and the dash-prefixed other-info lines. The schedule helper parses the JSON into a bean and then
 * formats it with the application context.
 */
package br.org.fenletix.guiauol.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the place and event details rest on: the schedule text (date span, weekdays with equal
 * hours grouped, Saturday and Sunday merged, several ranges in order) and the other-info lines of
 * the features, where an unknown flag prints nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttractionDetailsManagerTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void scheduleGroupsEqualDaysAndShowsTheDateSpan() throws Exception {
		// "2015-03-21_2015-03-28" becomes "De 21/03/15 até 28/03/15". Monday to Thursday share one
		// line because their hours are equal. Friday's ranges are given as
		// "18:00_22:00;10:00_14:00" but are printed in time order.
		assertEquals("<b>De 21/03/15 até 28/03/15</b><br/><b>Segunda a Quinta:</b> 10h00 até 18h00<br/>"
				+ "<b>Sexta:</b> 10h00 até 14h00 e 18h00 até 22h00<br/><b>Sábado e domingo:</b> 12h00<br/>",
				schedule("{\"date\": \"2015-03-21_2015-03-28\", \"schedule\": {\"monday\": \"10:00_18:00\", \"tuesday\": \"10:00_18:00\","
						+ " \"wednesday\": \"10:00_18:00\", \"thursday\": \"10:00_18:00\", \"friday\": \"18:00_22:00;10:00_14:00\","
						+ " \"saturday\": \"12:00\", \"sunday\": \"12:00\"}}"));
		// An empty start before the underscore gives "Até". The "weekdays" entry is printed after
		// the single days.
		assertEquals("<b>Até 28/03/15</b><br/><b>Segunda:</b> 09h00<br/><b>Sábado:</b> 10h00<br/><b>De segunda a sexta:</b> 12h00 até 15h00<br/>",
				schedule("{\"date\": \"_2015-03-28\", \"schedule\": {\"monday\": \"09:00\", \"saturday\": \"10:00\", \"weekdays\": \"12:00_15:00\"}}"));
		assertEquals("<b>A partir de 21/03/15</b><br/><b>Todos os dias:</b> 21h00<br/>",
				schedule("{\"date\": \"2015-03-21_\", \"schedule\": {\"allWeek\": \"21:00\"}}"));
		// A date with an empty schedule object still prints the date line, while a missing
		// "schedule" key gives an empty string.
		assertEquals("<b>Dia 21/03/15</b><br/>", schedule("{\"date\": \"2015-03-21\", \"schedule\": {}}"));
		assertEquals("", AttractionDetailsManager.scheduleBeanToString(mContext,
				AttractionDetailsManager.parseSchedule(new JSONObject("{\"date\": \"2015-03-21\"}"))));
	}

	@Test
	public void otherInfoListsKnownFlagsOnly() throws Exception {
		// Wifi false and a null smokingArea add no line. The other flags each add one.
		assertEquals("- 120 lugares\n- Não aceita cheque\n- Entrega em domicílio\n- Não aceita reservas\n- Proibido fumar",
				AttractionDetailsManager.getOtherInfoText(AttractionDetailsManager.parseLocalFeatures(new JSONObject(
						"{\"capacity\": \"120 lugares\", \"acceptChecks\": false, \"delivery\": true, \"wifi\": false,"
								+ " \"acceptReservation\": false, \"smokingPermition\": false, \"smokingArea\": null}")),
						mContext.getResources()));
		// acceptChecks true prints nothing, so the text is empty.
		assertEquals("", AttractionDetailsManager.getOtherInfoText(AttractionDetailsManager.parseLocalFeatures(
				new JSONObject("{\"acceptChecks\": true}")), mContext.getResources()));
	}

	private String schedule(String json) throws Exception {
		return AttractionDetailsManager.scheduleBeanToString(mContext, AttractionDetailsManager.parseSchedule(new JSONObject(json)));
	}
}
