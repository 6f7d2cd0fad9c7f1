package br.com.obnelia.tools.request.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * The Class HeaderRuleConfigBean.
 * <p>
 * Represents the header rule configuration (used internally to inject dependencies).
 */
public class HeaderRuleConfigBean implements Serializable {

	/** The url regex. */
	private String mUrlRegex;

	/** The description. */
	private String mDescription;

	/** The fields map configuration bean. */
	private FieldMapConfigBean mFields;

	/**
	 * Gets the url regex.
	 *
	 * @return the url regex
	 */
	public String getUrlRegex() {
		// Passed to String.matches, so the pattern must match the whole URL, not just part of it.
		// It must be non-null on an enabled config.
		return mUrlRegex;
	}

	/**
	 * Sets the url regex.
	 *
	 * @param urlRegex the new url regex
	 */
	@JsonSetter("for-url")
	public void setUrlRegex(String urlRegex) {
		// Read from the JSON key "for-url".
		this.mUrlRegex = urlRegex;
	}

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * Sets the description.
	 *
	 * @param description the new description.
	 */
	@JsonSetter("desc")
	public void setDescription(String description) {
		this.mDescription = description;
	}

	/**
	 * Gets the fields map.
	 * 
	 * @return the fields map.
	 */
	public FieldMapConfigBean getFields() {
		// Must be non-null on any rule whose regex matches, because getHeaders reads its map
		// without a check.
		return mFields;
	}

	/**
	 * Sets the fields map.
	 *
	 * @param fields the new fields map.
	 */
	@JsonSetter("fields")
	public void setFields(FieldMapConfigBean fields) {
		this.mFields = fields;
	}

}
