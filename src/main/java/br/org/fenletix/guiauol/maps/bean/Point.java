package br.org.fenletix.guiauol.maps.bean;

import java.io.Serializable;

/**
 * A geographic point in decimal degrees. The constructor takes the latitude first.
 */
public class Point implements Serializable {

	private static final long serialVersionUID = 6160318785311944263L;

	private final double mLatitude;
	private final double mLongitude;

	/**
	 * @param latitude - latitude in decimal degrees (negative south of the equator)
	 * @param longitude - longitude in decimal degrees (negative west of Greenwich)
	 */
	public Point(double latitude, double longitude) {
		this.mLatitude = latitude;
		this.mLongitude = longitude;
	}

	/**
	 * @return the latitude in decimal degrees
	 */
	public double getLatitude() {
		return mLatitude;
	}

	/**
	 * @return the longitude in decimal degrees
	 */
	public double getLongitude() {
		return mLongitude;
	}
}
