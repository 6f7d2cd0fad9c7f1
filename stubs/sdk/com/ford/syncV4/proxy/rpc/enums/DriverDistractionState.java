// Stand-in for the car head unit's SDK (SYNC AppLink): whether the car is moving (driver distraction on).
package com.ford.syncV4.proxy.rpc.enums;

public enum DriverDistractionState {
	DD_ON, DD_OFF
}
