/*
 * Holds fixed decimal-degree coordinates for five Brazilian cities to use as default locations;
 * each city's latitude and longitude sit in separate groups, paired only by the city name shared
 * in the constant names.
 */
package br.org.fenletix.guiauol.constants;

/**
 * This class provides all constants used on location.
 */

public class ConstantsLocation
{
	
	/**
	 * Default Values de Localização.
	 */
	//Latitudes
	public static final double CITY_SAOPAULO_LATITUDE = -23.542628;
	public static final double CITY_BRASILIA_LATITUDE = -15.780162;
	public static final double CITY_CURITIBA_LATITUDE = -25.428362;
	public static final double CITY_BELOHORIZONTE_LATITUDE = -19.919080;
	public static final double CITY_RIODEJANEIRO_LATITUDE = -22.903511;
	
	//Longitudes
	public static final double CITY_SAOPAULO_LONGITUDE = -46.639164;
	/**
	 * Negative longitudes lie west of Greenwich; use each one with the same-named latitude above.
	 */
	public static final double CITY_BRASILIA_LONGITUDE = -47.929174;
	public static final double CITY_CURITIBA_LONGITUDE = -49.273251;
	public static final double CITY_BELOHORIZONTE_LONGITUDE = -43.938606;
	public static final double CITY_RIODEJANEIRO_LONGITUDE = -43.209626;
	
}
