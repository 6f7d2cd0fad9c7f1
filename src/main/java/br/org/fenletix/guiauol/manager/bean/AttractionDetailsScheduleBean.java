/*
 * Holds an attraction's schedule as plain text: one optional date string, one string per weekday,
 * and three grouped strings for weekdays, weekend and the whole week. Every field starts null and
 * changes only through its setter. The class adds no logic of its own and is Serializable, so
 * instances can travel through Java serialization.
 */
package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;

public class AttractionDetailsScheduleBean implements Serializable {

	private static final long serialVersionUID = -8005306014342634613L;

	/**
	 * Kept as a string with no parsing or format check, so getDate returns exactly the text the
	 * caller stored.
	 */
	private String mDate = null;
	
	private String mMonday = null;
	
	private String mTuesday = null;

	private String mWednesday = null;
	
	private String mThursday = null;

	private String mFriday = null;
	
	private String mSaturday = null;
	
	private String mSunday = null;
	
	/**
	 * The grouped values are stored apart from the single days; nothing here derives them from the
	 * Monday to Sunday fields or keeps them consistent with those fields.
	 */
	private String mWeekdays = null;

	private String mWeekend = null;

	private String mAllWeek = null;

	public String getMonday() {
		return mMonday;
	}

	public void setMonday(String mMonday) {
		this.mMonday = mMonday;
	}

	public String getTuesday() {
		return mTuesday;
	}

	public void setTuesday(String mTuesday) {
		this.mTuesday = mTuesday;
	}

	public String getWednesday() {
		return mWednesday;
	}

	public void setWednesday(String mWednesday) {
		this.mWednesday = mWednesday;
	}

	public String getThursday() {
		return mThursday;
	}

	public void setThursday(String mThursday) {
		this.mThursday = mThursday;
	}

	public String getFriday() {
		return mFriday;
	}

	public void setFriday(String mFriday) {
		this.mFriday = mFriday;
	}

	public String getSaturday() {
		return mSaturday;
	}

	public void setSaturday(String mSaturday) {
		this.mSaturday = mSaturday;
	}

	public String getSunday() {
		return mSunday;
	}

	public void setSunday(String mSunday) {
		this.mSunday = mSunday;
	}

	public String getWeekdays() {
		return mWeekdays;
	}

	public void setWeekdays(String mWeekdays) {
		this.mWeekdays = mWeekdays;
	}

	public String getWeekend() {
		return mWeekend;
	}

	public void setWeekend(String mWeekend) {
		this.mWeekend = mWeekend;
	}

	public String getAllWeek() {
		return mAllWeek;
	}

	public void setAllWeek(String mAllWeek) {
		this.mAllWeek = mAllWeek;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

}
