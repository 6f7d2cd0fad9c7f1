// Stand-in for the car head unit's SDK (SYNC AppLink): how far the app is in front on the head unit.
package com.ford.syncV4.proxy.rpc.enums;

public enum HMILevel {
	HMI_FULL, HMI_LIMITED, HMI_BACKGROUND, HMI_NONE
}
