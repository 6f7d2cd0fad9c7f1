package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;

/**
 * The trailer of a movie: the video URL, its thumbnail URL and a description.
 */
public class MovieTrailerBean implements Serializable {

	private static final long serialVersionUID = 3530905236183618391L;

	private String mUrl = null;
	private String mThumb = null;
	private String mDescription = null;

	/**
	 * @return the video URL
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * @param url - the video URL
	 */
	public void setUrl(String url) {
		this.mUrl = url;
	}

	/**
	 * @return the thumbnail URL
	 */
	public String getThumb() {
		return mThumb;
	}

	/**
	 * @param thumb - the thumbnail URL
	 */
	public void setThumb(String thumb) {
		this.mThumb = thumb;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @param description - the description
	 */
	public void setDescription(String description) {
		this.mDescription = description;
	}
}
