package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;

/**
 * One sponsor location shown as a pin on the map: label, address, position and the URL of the
 * pin icon.
 */
public class PinsBean implements Serializable {

	private static final long serialVersionUID = -1937213802476372146L;

	private String mLabel = null;
	private String mAddress = null;
	private String mIconURL = null;
	private Double mLatitude = null;
	private Double mLongitude = null;

	/**
	 * @return the label
	 */
	public String getLabel() {
		return mLabel;
	}

	/**
	 * @param label - the label
	 */
	public void setLabel(String label) {
		this.mLabel = label;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return mAddress;
	}

	/**
	 * @param address - the address
	 */
	public void setAddress(String address) {
		this.mAddress = address;
	}

	/**
	 * Sets the URL of the icon of this pin: the location's own icon, or the sponsor's default one.
	 * 
	 * @param iconURL - the icon URL
	 */
	public void setCustomIconURL(String iconURL) {
		this.mIconURL = iconURL;
	}

	/**
	 * @return the URL of the icon of this pin, as set by {@link #setCustomIconURL(String)}; it is
	 *         the key of the cached pin image
	 */
	public String getMapPinsURL() {
		return mIconURL;
	}

	/**
	 * @return the latitude
	 */
	public Double getLatitude() {
		return mLatitude;
	}

	/**
	 * @param latitude - the latitude
	 */
	public void setLatitude(Double latitude) {
		this.mLatitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public Double getLongitude() {
		return mLongitude;
	}

	/**
	 * @param longitude - the longitude
	 */
	public void setLongitude(Double longitude) {
		this.mLongitude = longitude;
	}
}
