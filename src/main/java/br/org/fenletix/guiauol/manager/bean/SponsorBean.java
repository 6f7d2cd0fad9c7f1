package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The URLs start as "" and the pin list starts empty, so a new bean returns no nulls unless a
 * setter is given null.
 */
public class SponsorBean implements Serializable {

	private static final long serialVersionUID = -5842329822811313235L;

	private String mSmartCountURL  	= "";
	private String mMapPinsURL  	= "";
	private String mDefaultIconURL  = "";
	private List<PinsBean> mPinsList = new ArrayList<PinsBean>();

	/**
	 * Get the smartCount URL
	 * @return String the smartCount URL
	 */
	public String getSmartCountURL() {

		return mSmartCountURL;
	}

	/**
	 * Get the MapPins  URL
	 * @return String the MapPins URL
	 */
	public String getMapPinsURL() {

		return mMapPinsURL;
	}

	/**
	 * Get the DefaultIcon URL
	 * @return String the DefaultIcon URL
	 */
	public String getDefaultIconURL() {

		return mDefaultIconURL;
	}

	/**
	 * Get the List of PinsBeans
	 * @return List<PinsBean>
	 */
	public List<PinsBean> getPinsList() {

		// Returns the live list, not a copy.
		return mPinsList;
	}

	/**
	 * Set the smartCount URL
	 * @param smartURL the smartCount URL
	 */
	public void setSmartCountURL(String smartURL) {

		this.mSmartCountURL = smartURL;
	}

	/**
	 * Set the MapPins  URL
	 * @param pinsURL the MapPins URL
	 */
	public void setMapPinsURL(String pinsURL) {

		this.mMapPinsURL = pinsURL;
	}

	/**
	 * Set the DefaultIcon URL
	 * @param pinsIconURL the DefaultIcon URL
	 */
	public void setDefaultIconURL(String pinsIconURL) {

		this.mDefaultIconURL = pinsIconURL;
	}

	/**
	 * Set the List of PinsBeans
	 * @param pinsList List<PinsBean>
	 */
	public void setPinsList(List<PinsBean> pinsList) {

		// Keeps the given reference. Changes the caller later makes to that list show up here.
		this.mPinsList = pinsList ;
	}

}
