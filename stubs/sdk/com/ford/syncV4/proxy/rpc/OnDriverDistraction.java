// Stand-in for the car head unit's SDK (SYNC AppLink): driver distraction (car moving) changed.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCNotification;
import com.ford.syncV4.proxy.rpc.enums.DriverDistractionState;

public class OnDriverDistraction extends RPCNotification {

	public DriverDistractionState getState() {
		return (DriverDistractionState) mParameters.get("state");
	}

	public void setState(DriverDistractionState state) {
		mParameters.put("state", state);
	}
}
