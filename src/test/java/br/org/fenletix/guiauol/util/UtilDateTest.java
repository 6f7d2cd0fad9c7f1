/*
 * Exercises UtilDate's static helpers: yyyy-MM-dd day keys relative to today, formatting and
 * comparing service dates, pattern parsing, the strict template-date parser, and the relative-time
 * text for comments. Expected values come from the same clock and the device calendar, so the
 * tests hold on any day they run. differenceDate takes a Context, supplied from Robolectric's
 * application.
 */
package br.org.fenletix.guiauol.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day keys of the session maps, date display and the "time ago" text of comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilDateTest {

	/**
	 * One minute in milliseconds, used to place dates relative to now.
	 */
	private static final long MINUTE = 60L * 1000L;

	@Test
	public void dayKeysAndCurrentHourMatchTheSessionFormats() {
		// dayKey adds days with Calendar, so expected keys across month and year ends roll over
		// correctly.
		assertEquals(dayKey(0), UtilDate.getToday());
		assertEquals(dayKey(1), UtilDate.getTomorrow());
		assertEquals(dayKey(2), UtilDate.getAfterTomorrow());
		// Zero-padded 24-hour time, comparable as text with "09:30"-style sessions.
		assertTrue(UtilDate.getCurrentHourOfDay().matches("([01][0-9]|2[0-3]):[0-5][0-9]"));
	}

	@Test
	public void formatsAndComparesServiceDates() throws ParseException {
		// Both a date and a date-time give dd/MM/yy; text that is not a date, such as "em breve",
		// comes back unchanged.
		assertEquals("21/03/15", UtilDate.formatDate("2015-03-21"));
		assertEquals("21/03/15", UtilDate.formatDate("2015-03-21 20:30:00"));
		assertEquals("em breve", UtilDate.formatDate("em breve"));

		// Only the day is compared, so differing times still match. Two nulls count as equal; one
		// null does not.
		assertTrue(UtilDate.isDateEquals("2015-03-21 10:00:00", "2015-03-21 23:59:59"));
		assertFalse(UtilDate.isDateEquals("2015-03-21", "2015-03-22"));
		assertTrue(UtilDate.isDateEquals(null, null));
		assertFalse(UtilDate.isDateEquals("2015-03-21", null));

		Date comment = UtilDate.parseDate("20150321203000", "yyyyMMddHHmmss");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2015-03-21 20:30:00"), comment);
		// Another layout, or null, gives null instead of an exception, unlike parseTemplateDate
		// below.
		assertNull(UtilDate.parseDate("21/03/2015", "yyyyMMddHHmmss"));
		assertNull(UtilDate.parseDate(null, "yyyyMMddHHmmss"));

		assertTrue(UtilDate.parseTemplateDate("20150321000000").before(UtilDate.parseTemplateDate("20150322000000")));
	}

	@Test(expected = ParseException.class)
	public void templateDateRejectsOtherFormats() throws ParseException {
		// Template dates must be yyyyMMddHHmmss; the dashed form throws ParseException.
		UtilDate.parseTemplateDate("2015-03-21");
	}

	@Test
	public void tellsHowLongAgo() {
		Context context = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		// Ten seconds ago and even five minutes in the future both read "agora".
		assertEquals("agora", UtilDate.differenceDate(context, new Date(now - 10 * 1000L)));
		assertEquals("agora", UtilDate.differenceDate(context, new Date(now + 5 * MINUTE)));
		// The extra 5000 ms keeps each date just past the whole minute, hour or day being checked,
		// so the count cannot fall one short as the clock moves during the test.
		assertEquals("há 1 minuto", UtilDate.differenceDate(context, new Date(now - MINUTE - 5000L)));
		assertEquals("há 5 minutos", UtilDate.differenceDate(context, new Date(now - 5 * MINUTE - 5000L)));
		// 61 minutes reads in the singular "há 1 hora"; 23 hours still reads in hours, and 3 days
		// in days.
		assertEquals("há 1 hora", UtilDate.differenceDate(context, new Date(now - 61 * MINUTE)));
		assertEquals("há 23 horas", UtilDate.differenceDate(context, new Date(now - 23 * 60 * MINUTE - 5000L)));
		assertEquals("há 3 dias", UtilDate.differenceDate(context, new Date(now - 3 * 24 * 60 * MINUTE - 5000L)));

		// Forty-five days back falls outside the relative texts, so the plain dd/MM/yy date is
		// expected; null gives "".
		Date old = new Date(now - 45L * 24 * 60 * MINUTE);
		assertEquals(new SimpleDateFormat("dd/MM/yy", Locale.US).format(old), UtilDate.differenceDate(context, old));
		assertEquals("", UtilDate.differenceDate(context, null));
	}

	private static String dayKey(int daysFromToday) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
	}
}
