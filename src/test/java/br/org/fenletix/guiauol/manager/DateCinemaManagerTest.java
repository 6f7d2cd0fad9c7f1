package br.org.fenletix.guiauol.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashSet;

import br.org.fenletix.guiauol.manager.bean.MovieBean;
import br.org.fenletix.guiauol.manager.bean.MovieSessionBean;
import br.org.fenletix.guiauol.manager.bean.TheaterBean;
import br.org.fenletix.guiauol.util.UtilDate;

/**
 * The session-day and time rules of the movie screens: a theater row shows at most four of
 * today's remaining and the next days' times, merging days with equal times; a room shows every
 * day on its own line with its dubbed and premiere marks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateCinemaManagerTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void theaterRowMergesEqualDaysDropsPastTimesAndStopsAtFour() {
		String afterTomorrow = UtilDate.getDayNameAfterTomorrow(mContext);

		assertEquals("Hoje, Amanhã e " + afterTomorrow + ": 23h59. ",
				theaterTime(times("23:59"), times("23:59"), times("23:59")));
		// Four times today use up the row; tomorrow is left out.
		assertEquals("Hoje: 23h56 23h57 23h58 23h59. ",
				theaterTime(times("23:58", "23:56", "23:59", "23:57"), times("10:00"), null));
		// Today's times before now are not shown ("00:00" has passed, but in the first minute of the day it is now).
		String today = "00:00".equals(UtilDate.getCurrentHourOfDay()) ? "00h00 23h59" : "23h59";
		assertEquals("Hoje: " + today + ". Amanhã: 00h00 12h00. ",
				theaterTime(times("00:00", "23:59"), times("12:00", "00:00"), null));
		assertEquals("Amanhã: 10h00. " + afterTomorrow + ": 10h00. ", theaterTime(null, times("10:00"), times("10:00")));
		assertEquals(afterTomorrow + ": 10h00. ", theaterTime(null, null, times("10:00")));
		assertEquals("", theaterTime(null, null, null));
	}

	@Test
	public void roomShowsEachDayWithItsMarks() {
		MovieBean movie = new MovieBean();
		movie.addSession(UtilDate.getToday(), Arrays.asList(session("14:00", true, false), session("14:00", false, false),
				session("16:30", false, true)));
		movie.addSession(UtilDate.getTomorrow(), Arrays.asList(session("21:00", false, false)));

		assertEquals("Hoje: 14h00 (dublado) 16h30 (estreia)\nAmanhã: 21h00\n",
				DateCinemaManager.buildRoomTime(mContext, movie).toString());
		assertEquals("", DateCinemaManager.buildRoomTime(mContext, new MovieBean()).toString());
	}

	private String theaterTime(LinkedHashSet<String> today, LinkedHashSet<String> tomorrow, LinkedHashSet<String> afterTomorrow) {
		TheaterBean theater = new TheaterBean();
		if (today != null) {
			theater.addSession(UtilDate.getToday(), today);
		}
		if (tomorrow != null) {
			theater.addSession(UtilDate.getTomorrow(), tomorrow);
		}
		if (afterTomorrow != null) {
			theater.addSession(UtilDate.getAfterTomorrow(), afterTomorrow);
		}
		return DateCinemaManager.buildTheaterTime(mContext, theater).toString();
	}

	private static LinkedHashSet<String> times(String... times) {
		return new LinkedHashSet<String>(Arrays.asList(times));
	}

	private static MovieSessionBean session(String time, boolean dubbed, boolean premiere) {
		MovieSessionBean session = new MovieSessionBean();
		session.setTime(time);
		session.setIsDubbed(dubbed);
		session.setPremiere(premiere);
		return session;
	}
}
