/*
 * Collects the advertising setup: at most one Publicity per PublicityType, a single Splash, a
 * background colour and a splash display time. Callers write through saveSplashData and
 * savePublictyData and read back through the getters, and getSplashData returns null until
 * saveSplashData has run.
 */
package br.org.fenletix.guiauol.manager.bean;

import br.org.fenletix.guiauol.enums.PublicityType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PublicityBean implements Serializable {

	private static final long serialVersionUID = 4870170833198143168L;

	private int timeToWaitBeforeShowSplas;

	private Map<PublicityType, Publicity> mapPublicityData = new HashMap<PublicityType, Publicity>();
	private Splash splash = null;

	private int colorBackground = -1;

	private double timeSplashDisplay = 1;

	public PublicityBean() {
	}

	public Splash saveSplashData(String urlDataPortrait, String urlDataLandscape,
			String urlImageSrcPortrait, String urlImageSrcLandscape,
			String urlSmartCountPortrait, String urlSmartCountLandscape,
			String urlTrackingPortrait, String urlTrackingLandscape) {

		// Each call replaces any earlier splash, and the new object is also returned so the caller
		// can use it without a second lookup.
		splash = new Splash(urlDataPortrait, urlDataLandscape, urlImageSrcPortrait,
				urlImageSrcLandscape, urlSmartCountPortrait, urlSmartCountLandscape,
				urlTrackingPortrait, urlTrackingLandscape);
		return splash;
	}

	public void savePublictyData(PublicityType type, String templateDate, String urlTemplatePortrait,
			String urlTemplateLandscape, String urlImagePortrait, String urlImageLandscape) {

		Publicity bean = new Publicity(templateDate, urlTemplatePortrait, urlTemplateLandscape,
				urlImagePortrait, urlImageLandscape);

		// A second call with the same type overwrites the earlier entry, and getPublicityByType
		// returns null for a type that was never saved.
		mapPublicityData.put(type, bean);
	}

	public Map<PublicityType, Publicity> getPublicityMap() {

		// The live map is returned, so changes made by a caller show up in this bean.
		return mapPublicityData;
	}

	public Publicity getPublicityByType(PublicityType type) {

		return mapPublicityData.get(type);
	}

	public Splash getSplashData() {

		return splash;
	}

	public int getColorBackground() {
		return colorBackground;
	}

	public void setColorBackground(int colorBackground) {
		this.colorBackground = colorBackground;
	}

	public double getTimeSplashDisplay() {
		return timeSplashDisplay;
	}

	public void setTimeSplashDisplay(double time) {
		this.timeSplashDisplay = time;
	}
}
