package br.org.fenletix.guiauol.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.org.fenletix.guiauol.ForecastItem;

/**
 * The two checks the weather forecast rests on: a reading is kept only with a one- or
 * two-digit temperature, a degree sign and a unit; a day is placed by its day and month matching
 * the date so many days ahead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

	@Test
	public void temperatureNeedsOneOrTwoDigitsADegreeSignAndAUnit() throws Exception {
		assertTrue(validTemperature("28\u00b0C"));
		assertTrue(validTemperature("-5\u00baF"));
		assertFalse(validTemperature("100\u00b0F"));
		assertFalse(validTemperature("28\u00b0"));
		assertFalse(validTemperature("28C"));
	}

	@Test
	public void dayMatchesDayAndMonthSoManyDaysAhead() throws Exception {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		ForecastItem item = new ForecastItem(tomorrow.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.MONTH) + 1, "25\u00b0C",
				"17\u00b0C", "chuva");
		assertTrue(validDay(item, 1));
		assertFalse(validDay(item, 0));
		// the same day of another month is another day
		item.setMonth(tomorrow.get(Calendar.MONTH) + 2);
		assertFalse(validDay(item, 1));
	}

	private static boolean validTemperature(String temperature) throws Exception {
		Method m = DownloadManager.class.getDeclaredMethod("validateTemperature", String.class);
		m.setAccessible(true);
		return (Boolean) m.invoke(null, temperature);
	}

	private static boolean validDay(ForecastItem item, int daysAhead) throws Exception {
		Method m = DownloadManager.class.getDeclaredMethod("validateDay", ForecastItem.class, int.class);
		m.setAccessible(true);
		return (Boolean) m.invoke(null, item, daysAhead);
	}
}
