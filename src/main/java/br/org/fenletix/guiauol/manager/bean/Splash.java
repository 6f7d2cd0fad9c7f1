/*
 * Holds the splash-screen URLs as four portrait and landscape pairs: data, image source, smart
 * count and tracking. Values are fixed at construction with no setters, and
 * PublicityBean.saveSplashData builds one and keeps it.
 */
package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;

public class Splash implements Serializable{

	private static final long serialVersionUID = 7300836071207776736L;

	private String urlDataPortrait				    = null;
	private String urlDataLandscape				    = null;
	private String urlImageSrcPortrait              = null;
	private String urlImageSrcLandscape             = null;
	private String urlSmartCountPortrait		    = null;
	private String urlSmartCountLanscape		    = null;
	private String urlTrackingPortrait			    = null;
	private String urlTrackingLandscape			    = null;

	/**
	 * The eight String parameters are matched by position, so their order must stay in step with
	 * the call in PublicityBean.saveSplashData, because a swap still compiles and silently mixes
	 * portrait with landscape or one URL kind with another.
	 */
	public Splash(String urlDataPortrait, String urlDataLandscape,
			String urlImageSrcPortrait, String urlImageSrcLandscape,
			String urlSmartCountPortrait, String urlSmartCountLanscape,
			String urlTrackingPortrait, String urlTrackingLandscape) {

		super();

		this.urlDataPortrait = urlDataPortrait;
		this.urlDataLandscape = urlDataLandscape;
		this.urlImageSrcPortrait = urlImageSrcPortrait;
		this.urlImageSrcLandscape = urlImageSrcLandscape;
		this.urlSmartCountPortrait = urlSmartCountPortrait;
		this.urlSmartCountLanscape = urlSmartCountLanscape;
		this.urlTrackingPortrait = urlTrackingPortrait;
		this.urlTrackingLandscape = urlTrackingLandscape;

	}

	public String getUrlDataPortrait() {

		return urlDataPortrait;
	}

	public String getUrlDataLandscape() {

		return urlDataLandscape;
	}

	public String getUrlImageSrcPortrait() {

		return urlImageSrcPortrait;
	}

	public String getUrlSmartCountPortrait() {

		return urlSmartCountPortrait;
	}

	/**
	 * Returns the field urlSmartCountLanscape, which is set from the sixth constructor argument.
	 */
	public String getUrlSmartCountLandscape() {

		return urlSmartCountLanscape;
	}

	public String getUrlTrackingPortrait() {

		return urlTrackingPortrait;
	}

	public String getUrlTrackingLandscape() {

		return urlTrackingLandscape;
	}

	public String getUrlImageSrcLandscape() {

		return urlImageSrcLandscape;
	}
}
