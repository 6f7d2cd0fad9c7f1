/*
 * Holds one advertising entry: a template date and a portrait and landscape URL for both the
 * template and the image, fixed at construction since the class has no setters.
 * PublicityBean.savePublictyData creates these and files each one under its PublicityType.
 */
package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;

public class Publicity  implements Serializable {

	private static final long serialVersionUID = -4334856409587287649L;

	private String templateDate 		  	  = null;
	private String urlTemplatePortrait		  = null;
	private String urlTemplateLandscape      = null;
	private String urlImagePortrait          = null;
	private String urlImageLandscape         = null;

	/**
	 * All five parameters are Strings taken by position, so swapping two of them still compiles,
	 * and null is stored as given.
	 */
	public Publicity(String templateDate, String urlTemplatePortrait,
			String urlTemplateLandscape, String urlImagePortrait,
			String urlImageLandscape) {

		super();

		this.templateDate = templateDate;
		this.urlTemplatePortrait = urlTemplatePortrait;
		this.urlTemplateLandscape = urlTemplateLandscape;
		this.urlImagePortrait = urlImagePortrait;
		this.urlImageLandscape = urlImageLandscape;

	}

	public String getUrlImagePortrait() {

		return urlImagePortrait;
	}

	public String getUrlImageLandscape() {

		return urlImageLandscape;
	}

	public String getTemplateDate() {

		return templateDate;
	}

	public String getTemplateUrlPortrait() {

		return urlTemplatePortrait;
	}

	public String getTemplateUrlLandscape() {

		return urlTemplateLandscape;
	}


}
