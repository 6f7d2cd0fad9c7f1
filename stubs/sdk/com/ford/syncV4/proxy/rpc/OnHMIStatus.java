// Stand-in for the car head unit's SDK (SYNC AppLink): the app's HMI level, audio state and
// screen context changed.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCNotification;
import com.ford.syncV4.proxy.rpc.enums.AudioStreamingState;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;
import com.ford.syncV4.proxy.rpc.enums.SystemContext;

public class OnHMIStatus extends RPCNotification {

	public HMILevel getHmiLevel() {
		return (HMILevel) mParameters.get("hmiLevel");
	}

	public void setHmiLevel(HMILevel hmiLevel) {
		mParameters.put("hmiLevel", hmiLevel);
	}

	public AudioStreamingState getAudioStreamingState() {
		return (AudioStreamingState) mParameters.get("audioStreamingState");
	}

	public void setAudioStreamingState(AudioStreamingState audioStreamingState) {
		mParameters.put("audioStreamingState", audioStreamingState);
	}

	public SystemContext getSystemContext() {
		return (SystemContext) mParameters.get("systemContext");
	}

	public void setSystemContext(SystemContext systemContext) {
		mParameters.put("systemContext", systemContext);
	}

	/** True on the first HMI status after the app registered. */
	public Boolean getFirstRun() {
		return (Boolean) mParameters.get("firstRun");
	}

	public void setFirstRun(Boolean firstRun) {
		mParameters.put("firstRun", firstRun);
	}
}
