// Stand-in for the car head unit's SDK (SYNC AppLink): the user picked one of the app's
// commands (menu entry or voice command).
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCNotification;

public class OnCommand extends RPCNotification {

	public Integer getCmdID() {
		return (Integer) mParameters.get("cmdID");
	}

	public void setCmdID(Integer cmdID) {
		mParameters.put("cmdID", cmdID);
	}
}
