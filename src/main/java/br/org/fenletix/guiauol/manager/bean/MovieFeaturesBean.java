/*
 * Holds the descriptive features of a movie as free text, including original title, country, year,
 * duration, production, screenplay, studio, distributor, color, awards and age rating. Every field
 * starts null and passes through its accessor unchanged.
 */
package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;

public class MovieFeaturesBean implements Serializable {

	private static final long serialVersionUID = -1403946027124557251L;

	private String mOriginalTitle = null;

	private String mCountry = null;
	
	/**
	 * The year and the duration are strings, so nothing here checks that they are numeric, and
	 * callers must parse them themselves before any arithmetic.
	 */
	private String mYear = null;
	
	private String mDuration = null;

	private String mProduction = null;
	
	private String mScreenPlay = null;

	private String mStudio = null;

	private String mDistributor = null;

	/**
	 * The class only stores this text, so any color wording the caller supplies is returned
	 * unchanged.
	 */
	private String mColor = null;
		
	private String mAwards = null;

	/**
	 * Age rating is free text; no ordering or comparison between ratings is defined here.
	 */
	private String mAgeRating = null;

	
	public String getOriginalTitle() {
		return mOriginalTitle;
	}

	public void setOriginalTitle(String mOriginalTitle) {
		this.mOriginalTitle = mOriginalTitle;
	}

	public String getCountry() {
		return mCountry;
	}

	public void setCountry(String mCountry) {
		this.mCountry = mCountry;
	}

	public String getYear() {
		return mYear;
	}

	public void setYear(String mYear) {
		this.mYear = mYear;
	}

	public String getDuration() {
		return mDuration;
	}

	public void setDuration(String mDuration) {
		this.mDuration = mDuration;
	}

	public String getProduction() {
		return mProduction;
	}

	public void setProduction(String mProduction) {
		this.mProduction = mProduction;
	}

	public String getScreenPlay() {
		return mScreenPlay;
	}

	public void setScreenPlay(String mScreenPlay) {
		this.mScreenPlay = mScreenPlay;
	}

	public String getStudio() {
		return mStudio;
	}

	public void setStudio(String mStudio) {
		this.mStudio = mStudio;
	}

	public String getDistributor() {
		return mDistributor;
	}

	public void setDistributor(String mDistributor) {
		this.mDistributor = mDistributor;
	}

	public String getColor() {
		return mColor;
	}

	public void setColor(String mColor) {
		this.mColor = mColor;
	}

	public String getAwards() {
		return mAwards;
	}

	public void setAwards(String mAwards) {
		this.mAwards = mAwards;
	}

	public String getAgeRating() {
		return mAgeRating;
	}

	public void setAgeRating(String mAgeRating) {
		this.mAgeRating = mAgeRating;
	}

}
