package br.org.fenletix.guiauol.util;

import android.content.Context;

import br.org.fenletix.guiauol.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: the day keys of the movie session maps, the current hour, the formatting of the
 * dates the services send and the "time ago" text of comments. Dates are in the device's time
 * zone.
 */
public final class UtilDate {

	private static final String LOG_TAG = UtilDate.class.getSimpleName();

	/**
	 * Format of the session map keys and of the date part of the dates the services send, e.g.
	 * "2015-03-21" or "2015-03-21 20:00:00".
	 */
	private static final String DAY_KEY_FORMAT = "yyyy-MM-dd";
	/**
	 * Format of the session times, so the current hour compares with them as text.
	 */
	private static final String HOUR_OF_DAY_FORMAT = "HH:mm";
	/**
	 * Format of the dates shown to the user (list headers, event periods).
	 */
	private static final String DISPLAY_DATE_FORMAT = "dd/MM/yy";
	/**
	 * Format of the ads template dates, the service's date-time format.
	 */
	private static final String TEMPLATE_DATE_FORMAT = "yyyyMMddHHmmss";

	private static final long MINUTE_MILLIS = 60L * 1000L;
	private static final long HOUR_MILLIS = 60L * MINUTE_MILLIS;
	private static final long DAY_MILLIS = 24L * HOUR_MILLIS;
	private static final long MAX_DAYS_AGO = 30L;

	/**
	 * Day names by Calendar.DAY_OF_WEEK (1 = Sunday ... 7 = Saturday).
	 */
	private static final int[] DAY_NAME_IDS = { R.string.day_sunday, R.string.day_monday, R.string.day_tuesday,
			R.string.day_wednesday, R.string.day_thursday, R.string.day_friday, R.string.day_saturday };

	/**
	 * Only static helpers; the class is not instantiable.
	 */
	private UtilDate() {
	}

	/**
	 * @return today's key, "yyyy-MM-dd"
	 */
	public static String getToday() {
		return getDayKey(0);
	}

	/**
	 * @return tomorrow's key, "yyyy-MM-dd"
	 */
	public static String getTomorrow() {
		return getDayKey(1);
	}

	/**
	 * @return the key of the day after tomorrow, "yyyy-MM-dd"
	 */
	public static String getAfterTomorrow() {
		return getDayKey(2);
	}

	/**
	 * @param context - a context to read the day names from
	 * @return the week day name of the day after tomorrow, e.g. "Sábado"
	 */
	public static String getDayNameAfterTomorrow(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 2);
		return context.getString(DAY_NAME_IDS[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]);
	}

	/**
	 * @return the current time as zero-padded "HH:mm" (24 hours), so it compares with session
	 *         times as text
	 */
	public static String getCurrentHourOfDay() {
		return new SimpleDateFormat(HOUR_OF_DAY_FORMAT, Locale.US).format(new Date());
	}

	/**
	 * Formats a date sent by the services for display: "2015-03-21" and "2015-03-21 20:00:00"
	 * both give "21/03/15".
	 * 
	 * @param date - the date as sent
	 * @return the display date; the given text itself when it does not start with a
	 *         "yyyy-MM-dd" date
	 */
	public static String formatDate(String date) {
		Date parsed = parseDayKey(date);
		if (parsed == null) {
			return date;
		}
		return new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US).format(parsed);
	}

	/**
	 * Tells whether two dates sent by the services fall on the same day; the time part is
	 * ignored. Texts that are not dates are compared as they are.
	 * 
	 * @param date1 - a date as sent; may be null
	 * @param date2 - a date as sent; may be null
	 * @return true for the same day
	 */
	public static boolean isDateEquals(String date1, String date2) {
		Date day1 = parseDayKey(date1);
		Date day2 = parseDayKey(date2);
		if (day1 != null && day2 != null) {
			return day1.equals(day2);
		}
		return date1 == null ? date2 == null : date1.equals(date2);
	}

	/**
	 * Parses a date with the given pattern.
	 * 
	 * @param value - the text
	 * @param pattern - a SimpleDateFormat pattern
	 * @return the date, or null when the text is null or does not match
	 */
	public static Date parseDate(String value, String pattern) {
		if (value == null || pattern == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(value.trim());
		} catch (ParseException e) {
			Log.d(LOG_TAG, "Date " + value + " does not match " + pattern);
			return null;
		} catch (IllegalArgumentException e) {
			Log.e(LOG_TAG, "Invalid date pattern " + pattern, e);
			return null;
		}
	}

	/**
	 * Parses the date of an ads template, "yyyyMMddHHmmss".
	 * 
	 * @param value - the text
	 * @return the date
	 * @throws ParseException when the text is not such a date
	 */
	public static Date parseTemplateDate(String value) throws ParseException {
		if (value == null) {
			throw new ParseException("No template date", 0);
		}
		SimpleDateFormat format = new SimpleDateFormat(TEMPLATE_DATE_FORMAT, Locale.US);
		format.setLenient(false);
		return format.parse(value.trim());
	}

	/**
	 * Tells how long ago a date was, in Portuguese like the rest of the app's texts: "agora"
	 * (under a minute, or in the future), "há 1 minuto", "há 5 minutos", "há 2 horas", "há 3 dias",
	 * and the date itself ("21/03/15") from 30 days on.
	 * 
	 * @param context - the caller's context
	 * @param date - the date; may be null
	 * @return the text; "" for a null date
	 */
	public static String differenceDate(Context context, Date date) {
		if (date == null) {
			return UtilString.STR_EMPTY;
		}
		long elapsed = System.currentTimeMillis() - date.getTime();
		String text;
		if (elapsed < MINUTE_MILLIS) {
			text = "agora";
		} else if (elapsed < HOUR_MILLIS) {
			text = ago(elapsed / MINUTE_MILLIS, "minuto", "minutos");
		} else if (elapsed < DAY_MILLIS) {
			text = ago(elapsed / HOUR_MILLIS, "hora", "horas");
		} else if (elapsed / DAY_MILLIS < MAX_DAYS_AGO) {
			text = ago(elapsed / DAY_MILLIS, "dia", "dias");
		} else {
			text = new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US).format(date);
		}
		return text;
	}

	private static String ago(long amount, String singular, String plural) {
		return "há " + amount + " " + (amount == 1 ? singular : plural);
	}

	private static String getDayKey(int daysFromToday) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
		return new SimpleDateFormat(DAY_KEY_FORMAT, Locale.US).format(calendar.getTime());
	}

	/**
	 * Parses the leading "yyyy-MM-dd" of a text; null when there is none.
	 */
	private static Date parseDayKey(String value) {
		if (value == null || value.trim().length() < DAY_KEY_FORMAT.length()) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(DAY_KEY_FORMAT, Locale.US);
		format.setLenient(false);
		try {
			return format.parse(value.trim().substring(0, DAY_KEY_FORMAT.length()));
		} catch (ParseException e) {
			return null;
		}
	}
}
