/*
 * Formats the session times of a movie or a theater as display text for today, tomorrow and the
 * day after. Each public builder calls a private buildSessionTime overload once per day, trims the
 * result, turns every ':' into 'h' and puts the day label in front. The theater path shares the
 * static counter across its three calls, so it resets the counter first and builds today before
 * the other days.
 */
package br.org.fenletix.guiauol.manager;

import android.content.Context;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.manager.bean.MovieBean;
import br.org.fenletix.guiauol.manager.bean.MovieSessionBean;
import br.org.fenletix.guiauol.manager.bean.TheaterBean;
import br.org.fenletix.guiauol.util.UtilDate;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class DateCinemaManager {

	/**
	 * Counts the sessions appended in the current buildTheaterTime run; the theater overload stops
	 * at 4, so the limit covers all three days together rather than each day.
	 */
	private static int mSessionNumber = 0;
	
	/**
	 * Constroi a String do horario de um filme.
	 * @param context
	 * @param movie
	 * @return StringBuilder
	 */
	public static StringBuilder buildRoomTime(Context context, MovieBean movie) {
		StringBuilder allSession = new StringBuilder();
		StringBuilder todaySession = buildSessionTime(context, movie, UtilDate.getToday());
		StringBuilder tomorrowSession = buildSessionTime(context, movie, UtilDate.getTomorrow());
		StringBuilder afterTomorrowSession = buildSessionTime(context, movie, UtilDate.getAfterTomorrow());
		
		if (UtilString.isStringNotEmpty(todaySession.toString().trim()) 
				|| UtilString.isStringNotEmpty(tomorrowSession.toString().trim())
				|| UtilString.isStringNotEmpty(afterTomorrowSession.toString().trim())) {
			
				if (UtilString.isStringNotEmpty(todaySession.toString().trim())) {
					allSession.append(context.getString(R.string.day_today) + ": ");
					// For example, "14:00 18:30 " becomes "14h00 18h30", followed by a line break
					// so each day gets its own line.
					allSession.append(todaySession.toString().trim().replaceAll(":", "h"));
					allSession.append(UtilString.NEW_LINE);
				}
				
				if (UtilString.isStringNotEmpty(tomorrowSession.toString().trim())) {
					allSession.append(context.getString(R.string.day_tomorrow) + ": ");
					allSession.append(tomorrowSession.toString().trim().replaceAll(":", "h"));
					allSession.append(UtilString.NEW_LINE);
				}
				
				if (UtilString.isStringNotEmpty(afterTomorrowSession.toString().trim())) {
					allSession.append(UtilDate.getDayNameAfterTomorrow(context) + ": ");
					allSession.append(afterTomorrowSession.toString().trim().replaceAll(":", "h"));
					allSession.append(UtilString.NEW_LINE);
				}
		}
		return allSession;
	}
	
	/**
	 * Constroi a String do horario de um cinema
	 * @param context
	 * @param theater
	 * @return StringBuilder
	 */
	public static StringBuilder buildTheaterTime(Context context, TheaterBean theater) {
		// Without this reset a previous call's count would carry over and suppress this theater's
		// sessions.
		mSessionNumber = 0;
		
		StringBuilder allSession = new StringBuilder();
		
		String today = context.getString(R.string.day_today);
		// Only today is filtered by the current hour, and it is built first so its remaining
		// sessions take the slots: 3 sessions left today leave 1 slot for tomorrow and none for
		// the day after.
		StringBuilder todaySession = buildSessionTime(theater, UtilDate.getToday(), true);
		
		String tomorrow = context.getString(R.string.day_tomorrow);
		StringBuilder tomorrowSession = buildSessionTime(theater, UtilDate.getTomorrow());
		
		String afterTomorrow = UtilDate.getDayNameAfterTomorrow(context);
		StringBuilder afterTomorrowSession = buildSessionTime(theater, UtilDate.getAfterTomorrow());
		
		if (UtilString.isStringNotEmpty(todaySession.toString().trim()) 
				|| UtilString.isStringNotEmpty(tomorrowSession.toString().trim())
				|| UtilString.isStringNotEmpty(afterTomorrowSession.toString().trim())) {
			
			// Equal texts hold equal counts and the counter allows 4 in total, so this merged
			// label can only appear with one identical session on each day (3 × 1 ≤ 4).
			if (todaySession.toString().trim().equals(tomorrowSession.toString().trim()) 
					&& todaySession.toString().trim().equals(afterTomorrowSession.toString().trim())) {
				
				allSession.append(today + ", " + tomorrow + " e " + afterTomorrow + ": ");
				allSession.append(todaySession.toString().trim().replaceAll(":", "h"));
				allSession.append(". ");
				
			} else if (UtilString.isStringNotEmpty(todaySession.toString().trim())
					&& todaySession.toString().trim().equals(tomorrowSession.toString().trim())) {
				// Here today equals tomorrow, which the cap limits to at most 2 sessions each (2 ×
				// 2 = 4).
				allSession.append(today + " e " + tomorrow + ": ");
				allSession.append(todaySession.toString().trim().replaceAll(":", "h"));
				allSession.append(". ");
				if (UtilString.isStringNotEmpty(afterTomorrowSession.toString().trim())) {
					allSession.append(afterTomorrow + ": ");
					allSession.append(afterTomorrowSession.toString().trim().replaceAll(":", "h"));
					allSession.append(". ");
				}
			} else {
				if (UtilString.isStringNotEmpty(todaySession.toString().trim())) {
					allSession.append(context.getString(R.string.day_today) + ": ");
					allSession.append(todaySession.toString().trim().replaceAll(":", "h"));
					allSession.append(". ");
				}
				
				if (UtilString.isStringNotEmpty(tomorrowSession.toString().trim())) {
					allSession.append(context.getString(R.string.day_tomorrow) + ": ");
					allSession.append(tomorrowSession.toString().trim().replaceAll(":", "h"));
					allSession.append(". ");
				}
				
				if (UtilString.isStringNotEmpty(afterTomorrowSession.toString().trim())) {
					allSession.append(afterTomorrow + ": ");
					allSession.append(afterTomorrowSession.toString().trim().replaceAll(":", "h"));
					allSession.append(". ");
				}
			}
		}
		
		return allSession;
	}

	/**
	 * Retorna um StringBuilder com a string correspondente ao horário do cinema
	 * na data informada.
	 * 
	 * @return StringBuilder
	 */
	private static StringBuilder buildSessionTime(TheaterBean theater, String date) {
		// Tomorrow and the day after use this overload, so none of their sessions are filtered by
		// the hour.
		return buildSessionTime(theater, date, false);
	}
	
	/**
	 * Retorna um StringBuilder com a string correspondente ao horário do cinema
	 * na data informada. Com limitHour, somente as sessões a partir da hora
	 * atual são incluídas. No máximo 4 sessões são exibidas no total.
	 * 
	 * @return StringBuilder
	 */
	private static StringBuilder buildSessionTime(TheaterBean theater, 
			String date, boolean limitHour) {
		StringBuilder sessionStringBuilder = new StringBuilder();
		
		Set<String> sessionSet = theater.getSessions().get(date);
		
		if (sessionSet != null && !sessionSet.isEmpty()) {
			// The set is copied to a list and sorted in string order, e.g. "14:00", "18:30",
			// "21:00", so the cap below keeps the earliest entries.
			List<String> sessionList = new ArrayList<String>(sessionSet);
			Collections.sort(sessionList);
			// This is read once per call; with limitHour, a session that sorts before this string
			// is skipped.
			String currentHour = UtilDate.getCurrentHourOfDay();
			for (String session : sessionList) {
				if ((limitHour && session.compareTo(currentHour) >= 0) 
						|| !limitHour) {
					// When the counter hits 4 the loop breaks and drops the rest of this sorted
					// day; later days get empty builders because the counter stays at 4.
					if (mSessionNumber < 4) {
						sessionStringBuilder.append(session);
						sessionStringBuilder.append(" ");
						mSessionNumber++;
					} else {
						break;
					}
				}
			}
		}
		
		return sessionStringBuilder;
	}

	/**
	 * Retorna um StringBuilder com a string correspondente ao horário dos filmes
	 * @param context
	 * @param movie
	 * @param date
	 * @return
	 */
	private static StringBuilder buildSessionTime(Context context, MovieBean movie, String date) {
		StringBuilder sessionStringBuilder = new StringBuilder();
		
		List<MovieSessionBean> sessionList = movie.getSessionMap().get(date);
		
		if (sessionList != null && !sessionList.isEmpty()) {
			
			for (MovieSessionBean session : sessionList) {
				// A time already present anywhere in the text is skipped, so two sessions at
				// "20:00" appear once, carrying only the first one's dubbed and premiere tags.
				if (!sessionStringBuilder.toString().contains(session.getTime())) {
					
					sessionStringBuilder.append(session.getTime());
					
					if (session.isDubbed()) {
						sessionStringBuilder.append(" (" + context.getString(R.string.dubbed) + ")");
					}
					
					if (session.isPremiere()) {
						sessionStringBuilder.append(" (" + context.getString(R.string.premiere) + ")");
					}
					
					// The trailing space separates entries; buildRoomTime trims the last one.
					sessionStringBuilder.append(" ");
				}
			}
		}
		
		return sessionStringBuilder;
	}
}
