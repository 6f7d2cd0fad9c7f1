// Stand-in for the car head unit's SDK (SYNC AppLink): a soft button was pressed; the custom
// button name is the pressed button's soft button id.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCNotification;

public class OnButtonPress extends RPCNotification {

	public Integer getCustomButtonName() {
		return (Integer) mParameters.get("customButtonID");
	}

	public void setCustomButtonName(Integer customButtonName) {
		mParameters.put("customButtonID", customButtonName);
	}
}
