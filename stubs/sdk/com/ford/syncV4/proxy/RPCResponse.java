// Stand-in for the car head unit's SDK (SYNC AppLink): base of every response the head unit
// sends back for a request. The function name is the class name without "Response".
package com.ford.syncV4.proxy;

import com.ford.syncV4.proxy.rpc.enums.Result;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RPCResponse {

	/** Parameters of the response, in the order they were set. */
	protected final Map<String, Object> mParameters = new LinkedHashMap<String, Object>();

	private Integer mCorrelationID;

	public Integer getCorrelationID() {
		return mCorrelationID;
	}

	public void setCorrelationID(Integer correlationID) {
		mCorrelationID = correlationID;
	}

	public Boolean getSuccess() {
		return (Boolean) mParameters.get("success");
	}

	public void setSuccess(Boolean success) {
		mParameters.put("success", success);
	}

	public Result getResultCode() {
		return (Result) mParameters.get("resultCode");
	}

	public void setResultCode(Result resultCode) {
		mParameters.put("resultCode", resultCode);
	}

	public String getFunctionName() {
		return getClass().getSimpleName().replaceFirst("Response$", "");
	}

	/**
	 * Gives {"name", "correlationID", "parameters": {...}}; enum values are written by name.
	 */
	public JSONObject serializeJSON() throws JSONException {
		JSONObject parameters = new JSONObject();
		for (Map.Entry<String, Object> entry : mParameters.entrySet()) {
			Object value = entry.getValue();
			parameters.put(entry.getKey(), value instanceof Enum ? ((Enum<?>) value).name() : value);
		}
		JSONObject json = new JSONObject();
		json.put("name", getFunctionName());
		json.put("correlationID", mCorrelationID);
		json.put("parameters", parameters);
		return json;
	}

	@Override
	public String toString() {
		return getFunctionName() + "Response" + mParameters + " corrId=" + mCorrelationID;
	}
}
