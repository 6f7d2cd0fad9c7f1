// Stand-in for the car head unit's SDK (SYNC AppLink): base of every notification the head unit
// sends on its own (HMI status, commands, button presses, ...). The function name is the class name.
package com.ford.syncV4.proxy;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RPCNotification {

	/** Parameters of the notification, in the order they were set. */
	protected final Map<String, Object> mParameters = new LinkedHashMap<String, Object>();

	public String getFunctionName() {
		return getClass().getSimpleName();
	}

	/**
	 * Gives {"name", "parameters": {...}}; enum values are written by name.
	 */
	public JSONObject serializeJSON() throws JSONException {
		JSONObject parameters = new JSONObject();
		for (Map.Entry<String, Object> entry : mParameters.entrySet()) {
			Object value = entry.getValue();
			parameters.put(entry.getKey(), value instanceof Enum ? ((Enum<?>) value).name() : value);
		}
		JSONObject json = new JSONObject();
		json.put("name", getFunctionName());
		json.put("parameters", parameters);
		return json;
	}

	@Override
	public String toString() {
		return getFunctionName() + mParameters;
	}
}
