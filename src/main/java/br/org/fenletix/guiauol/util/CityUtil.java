package br.org.fenletix.guiauol.util;

import android.content.Context;

import br.org.fenletix.guiauol.constants.ConstantsLocation;
import br.org.fenletix.guiauol.database.DatabaseManager;

/**
 * The cities the guide covers and the city the user selected. A city is identified by its tag,
 * which is what the "selected_city" setting stores and what the services receive as "city".
 */
public final class CityUtil {

	public static final String CITY_SAO_PAULO = "sao_paulo";
	public static final String CITY_RIO_JANEIRO = "rio_de_janeiro";
	private static final String CITY_CURITIBA = "curitiba";
	private static final String CITY_BELO_HORIZONTE = "belo_horizonte";
	private static final String CITY_BRASILIA = "brasilia";

	/**
	 * Column indexes of a {@link #cityMap} row.
	 */
	private static final int COLUMN_TAG = 0;
	private static final int COLUMN_DISPLAY_NAME = 1;
	private static final int COLUMN_LATITUDE = 2;
	private static final int COLUMN_LONGITUDE = 3;

	/**
	 * One row per city: tag, display name, latitude and longitude (decimal degrees as text). The
	 * row order is fixed: São Paulo, Rio de Janeiro, Curitiba, Belo Horizonte, Brasília; the city
	 * screens address rows by index. The display names are also the names the weather service
	 * knows the cities by.
	 */
	public static final String[][] cityMap = {
		{ CITY_SAO_PAULO, "São Paulo",
			String.valueOf(ConstantsLocation.CITY_SAOPAULO_LATITUDE), String.valueOf(ConstantsLocation.CITY_SAOPAULO_LONGITUDE) },
		{ CITY_RIO_JANEIRO, "Rio de Janeiro",
			String.valueOf(ConstantsLocation.CITY_RIODEJANEIRO_LATITUDE), String.valueOf(ConstantsLocation.CITY_RIODEJANEIRO_LONGITUDE) },
		{ CITY_CURITIBA, "Curitiba",
			String.valueOf(ConstantsLocation.CITY_CURITIBA_LATITUDE), String.valueOf(ConstantsLocation.CITY_CURITIBA_LONGITUDE) },
		{ CITY_BELO_HORIZONTE, "Belo Horizonte",
			String.valueOf(ConstantsLocation.CITY_BELOHORIZONTE_LATITUDE), String.valueOf(ConstantsLocation.CITY_BELOHORIZONTE_LONGITUDE) },
		{ CITY_BRASILIA, "Brasília",
			String.valueOf(ConstantsLocation.CITY_BRASILIA_LATITUDE), String.valueOf(ConstantsLocation.CITY_BRASILIA_LONGITUDE) }
	};

	/**
	 * Only static helpers; the class is not instantiable.
	 */
	private CityUtil() {
	}

	/**
	 * Reads the tag of the city the user selected.
	 * 
	 * @param context - any context
	 * @return the stored tag; "" when none is stored or the context is null
	 */
	public static String retrieveSelectedCity(Context context) {
		if (context == null) {
			return UtilString.STR_EMPTY;
		}
		// The database manager keeps the context of its first caller, so hand it the application.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return DatabaseManager.getInstance(appContext).retrieveSetting(DatabaseManager.SETTING_SELECTED_CITY);
	}

	/**
	 * Tells whether the selected city has the complete home (all categories): São Paulo and Rio
	 * de Janeiro do, and so does the app while no city is selected yet. The other cities get the
	 * short home.
	 * 
	 * @param context - any context
	 * @return true for the complete home
	 */
	public static boolean hasCompleteHome(Context context) {
		String city = retrieveSelectedCity(context);
		return city == null || city.trim().length() == 0
				|| CITY_SAO_PAULO.equals(city) || CITY_RIO_JANEIRO.equals(city);
	}

	/**
	 * @param tag - a city tag
	 * @return the city name as shown to the user (e.g. "São Paulo"), or null for an unknown tag
	 */
	public static String getDisplayName(String tag) {
		return getColumn(tag, COLUMN_DISPLAY_NAME);
	}

	/**
	 * Gets the city name for the car head unit: the display name without accents (e.g.
	 * "Sao Paulo"), since the head unit shows and speaks plain text.
	 * 
	 * @param tag - a city tag
	 * @return the name, or null for an unknown tag
	 */
	public static String getAppLinkName(String tag) {
		String displayName = getDisplayName(tag);
		return displayName != null ? UtilString.removeAccents(displayName) : null;
	}

	/**
	 * @param tag - a city tag
	 * @return the latitude of the city centre as text, or null for an unknown tag
	 */
	public static String getCityLatitude(String tag) {
		return getColumn(tag, COLUMN_LATITUDE);
	}

	/**
	 * @param tag - a city tag
	 * @return the longitude of the city centre as text, or null for an unknown tag
	 */
	public static String getCityLongitude(String tag) {
		return getColumn(tag, COLUMN_LONGITUDE);
	}

	private static String getColumn(String tag, int column) {
		if (tag != null) {
			for (String[] city : cityMap) {
				if (city[COLUMN_TAG].equals(tag)) {
					return city[column];
				}
			}
		}
		return null;
	}
}
