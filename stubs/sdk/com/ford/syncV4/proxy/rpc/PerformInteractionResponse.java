// Stand-in for the car head unit's SDK (SYNC AppLink): response to PerformInteraction, carrying
// the id of the choice the user picked.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class PerformInteractionResponse extends RPCResponse {

	public Integer getChoiceID() {
		return (Integer) mParameters.get("choiceID");
	}

	public void setChoiceID(Integer choiceID) {
		mParameters.put("choiceID", choiceID);
	}
}
