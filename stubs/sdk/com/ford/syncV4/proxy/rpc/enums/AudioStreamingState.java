// Stand-in for the car head unit's SDK (SYNC AppLink): whether the app's audio can be heard.
package com.ford.syncV4.proxy.rpc.enums;

public enum AudioStreamingState {
	AUDIBLE, NOT_AUDIBLE
}
