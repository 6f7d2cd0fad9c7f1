package br.org.fenletix.guiauol.util;

import android.content.Context;
import android.content.Intent;
import android.location.Address;

import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.location.LocationService;
import br.org.fenletix.guiauol.maps.bean.Point;

/**
 * Contains all Location based utilities. 
 * All distances are kilometric by default
 */
public class UtilLocation {

    /**
     * UNIT_KILOMETRE's value of 1000 also serves as the km-to-metre factor in calcDistance.
     */
    public static final int UNIT_METRE = 1;
    public static final int UNIT_KILOMETRE = 1000;

    /**
     * Get the last saved location. Starts the location service if no valid
     * location is saved.
     * 
     * @param context
     */
    private static Point retrieveLocationDatabase(Context context) {
	// Never returns null. If latitude fails to parse after longitude has succeeded, the parsed
	// longitude is kept and latitude stays 0.
	DatabaseManager db = DatabaseManager.getInstance(context);
	String longitude = db.retrieveSetting("latest_longitude");
	String latitude = db.retrieveSetting("latest_latitude");
	double longitudeVal = 0;
	double latitudeVal = 0;

	try {
	    longitudeVal = Double.parseDouble(longitude);
	    latitudeVal = Double.parseDouble(latitude);
	} catch (NumberFormatException e) {
	    // Starting the service does not wait for a fix, so this call still returns the zero
	    // coordinates.
	    Intent serviceIntent = new Intent(context, LocationService.class);
	    serviceIntent.setAction("ACTION_START_SERVICE");
	    context.startService(serviceIntent);
	}
	Point location = null;
	location = new Point(latitudeVal, longitudeVal);
	return location;
    }

    /**
     * Retrieves the current location, by the current order: <br>
     * 	     * Latest saved location<br>
     * 	     * Current city location<br>
     * 
     * @param context - The current Context.
     * @return A Point containing the latitude and longitude of the location. 
     * 		This function is guaranteed to never return null. 
     * 		The default value for latitude and longitude is 0.0.
     * 
     */
    public static Point retrieveLocation(Context context) {
	Point location = new Point(0.0, 0.0);

	if (context != null) {

	    location = retrieveLocationDatabase(context);

	    // A zero on either coordinate counts as "no saved location". A real point on the equator
	    // or the prime meridian therefore also falls back to the city.
	    if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
		location = retrieveCurrentCityLocation(context);
	    }
	}
	return location;
    }

    public static Point retrieveCurrentCityLocation(Context context) {
	Point location = new Point(0.0, 0.0);
	if (context != null) {
	    String currentCity = CityUtil.retrieveSelectedCity(context);
	    if (currentCity != null && UtilString.isStringNotEmpty(currentCity)) {
		String latitudeS = CityUtil.getCityLatitude(currentCity);
		String longitudeS = CityUtil.getCityLongitude(currentCity);
		// City coordinates are used only when both strings exist; otherwise the result is (0.0,
		// 0.0). A malformed number throws NumberFormatException to the caller.
		if (latitudeS != null && longitudeS != null) {
		    location = new Point(Double.valueOf(latitudeS), Double.valueOf(longitudeS));
		}
	    }
	}
	return location;
    }

    
    /**
     * Calculates the distance between two points, using the default unit
     * @param p1 - first point
     * @param p2 - second point
     * return distance in kilometres
     */
    public static double calcDistance(Point p1, Point p2) {
	double distance = calcDistance(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(), p2.getLongitude());
	return distance;
    }
    

    /**
     * Calculates the distance between two points, using decimal degrees.
     * 
     * @param p1 - first point
     * @param p2 - second point
     * @param unit - unit to use. Should be UNIT_KILOMETRE or UNIT_METRE
     * Example: if unit is UNIT_METRE and the distance is 1 kilometre, return 1000 metres.
     */
	public static double calcDistance(Point p1, Point p2, int unit) {
		double distance = calcDistance(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(), p2.getLongitude());
		// Any unit other than UNIT_METRE returns kilometres.
		if(unit == UNIT_METRE){
			return distance * UNIT_KILOMETRE;
		}
		return distance;
	}

    /**
     * Calculates the distance between two points, using decimal degrees.
     * 
     * @param lat1 - latitude of the first point
     * @param lon1 - longitude of the first point
     * @param lat2 - latitude of the second point
     * @param lon2 - longitude of the second point
     * 
     * return distance in kilometres
     */
    public static double calcDistance(double lat1, double lon1, double lat2, double lon2) {
	// Spherical law of cosines. The arc in degrees is multiplied by 60 (nautical miles), then
	// 1.1515 (statute miles), then 1.609344 (km). For example, 1 degree of arc gives 60, then
	// 69.09, then about 111.19 km.
	double theta = lon1 - lon2;
	double dist = Math.sin(degreesToRadians(lat1)) * Math.sin(degreesToRadians(lat2)) + Math.cos(degreesToRadians(lat1)) 
		* Math.cos(degreesToRadians(lat2)) * Math.cos(degreesToRadians(theta));
	// rounding may push the value slightly outside acos's domain
	dist = Math.acos(Math.max(-1.0, Math.min(1.0, dist)));
	dist = radiansToDegrees(dist);

	dist *= 60.0; /* nautical miles */
	dist *= 1.1515; /* miles */
	dist = dist * 1.609344d; /* kilometres */
	// Results are floored at 0.1 km, so identical points give 0.1, or 100 in UNIT_METRE.
	if (dist < 0.1)
	    dist = 0.1;
	return dist;
    }
    

    /**
     * Verifies if the given point is the current location.
     * 
     * @param context
     * @param point
     *            - The Point
     * @return true - The location has changed. false - The location is in the
     *         same place
     */
    public static boolean currentLocationHasChanged(Context context, Point point) {
	// retrieveLocation never returns null. A null point always counts as changed, and coordinates
	// are compared by exact double equality.
	Point currentLocation = retrieveLocation(context);
	if (currentLocation != null && point != null && currentLocation.getLatitude() == point.getLatitude()
		&& currentLocation.getLongitude() == point.getLongitude()) {
	    // The location is the same
	    return false;
	}
	return true;
    }
    

    /**
     * Converts decimal degrees to radians
     */
    private static double degreesToRadians(double dd) {
	return dd * Math.PI / 180.0;
    }

    /**
     * Converts radians to decimal degrees
     */
    private static double radiansToDegrees(double r) {
	return r * 180 / Math.PI;
    }
    

    /**
     * Retrieves the string format for a maplink address.
     */
	public static String maplinkAddressToString(Address address){
		// Returns an empty string for a null address. Otherwise it gives "line0 - locality", or
		// whichever of the two is non-blank.
		String addressStr = UtilString.STR_EMPTY;
		if(address != null){
			StringBuilder addressBuilder = new StringBuilder();
			if(UtilString.isStringNotEmpty(address.getAddressLine(0))){
				addressBuilder.append(address.getAddressLine(0));
			}
			String city = address.getLocality();
			if(UtilString.isStringNotEmpty(city)){
				if(addressBuilder.length() > 0){
					addressBuilder.append(UtilString.DASH);
				}
				addressBuilder.append(city);
			}

			addressStr = addressBuilder.toString();
		}
		return addressStr;
	}
    
}
