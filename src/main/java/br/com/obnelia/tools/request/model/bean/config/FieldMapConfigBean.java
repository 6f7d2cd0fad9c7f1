package br.com.obnelia.tools.request.model.bean.config;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class FieldMapConfigBean.
 * <p>
 * Represents the fields map configuration (used internally to inject dependencies).
 */
public class FieldMapConfigBean implements Serializable {

	/** The fields map. */
	private final Map<String, String> mFields = new HashMap<>();

	/**
	 * Gets the fields map.
	 * 
	 * @return the fields map.
	 */
	public Map<String, String> getFields() {
		// Returns the live map, not a copy, so changes made by the caller affect this bean.
		return mFields;
	}

	/**
	 * Adds the field to field map..
	 * 
	 * @param name the key name.
	 * @param value the key value.
	 */
	@JsonAnySetter
	public void addField(String name, String value) {
		// Jackson calls this for every JSON property with no other setter, so each key becomes a
		// header name. A repeated key keeps its last value.
		mFields.put(name, value);
	}
}
