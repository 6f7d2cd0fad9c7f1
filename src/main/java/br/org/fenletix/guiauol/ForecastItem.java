/*
 * Serializable holder for one day's forecast: day, month, maximum and minimum temperatures and an
 * icon identifier, set through the constructor or setters and read back unchanged, with no
 * validation.
 */
package br.org.fenletix.guiauol;

import java.io.Serializable;

/**
 * Stores weather forecast data.
 * 
 */
public class ForecastItem implements Serializable {

	/**
	 * Fixed so serialized instances stay readable across builds while the fields stay compatible.
	 */
	private static final long serialVersionUID = -5907854531466670543L;
	private int mDay;
	private int mMonth;
	/**
	 * Temperatures are kept as the given strings, not parsed into numbers.
	 */
	private String mMaxTemperature;
	private String mMinTemperature;
	private String mWeatherIcon;

	public ForecastItem() {
	}

	public ForecastItem(int day, int month, String maxTemperature, String minTemperature, String icon) {
		mDay = day;
		mMonth = month;
		mMaxTemperature = maxTemperature;
		mMinTemperature = minTemperature;
		mWeatherIcon = icon;
	}

	public void setDay(int day) {
		mDay = day;
	}

	public void setMonth(int month) {
		mMonth = month;
	}

	public void setMaxTemperature(String maxTemperature) {
		mMaxTemperature = maxTemperature;
	}

	public void setMinTemperature(String minTemperature) {
		mMinTemperature = minTemperature;
	}

	public void setIcon(String icon) {
		mWeatherIcon = icon;
	}

	public int getDay() {
		return mDay;
	}

	public int getMonth() {
		return mMonth;
	}

	public String getMaxTemperature() {
		return mMaxTemperature;
	}

	public String getMinTemperature() {
		return mMinTemperature;
	}

	public String getIcon() {
		return mWeatherIcon;
	}
}
