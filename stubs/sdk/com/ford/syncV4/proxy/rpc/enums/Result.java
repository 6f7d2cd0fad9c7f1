// Stand-in for the car head unit's SDK (SYNC AppLink): result code of a response.
package com.ford.syncV4.proxy.rpc.enums;

public enum Result {
	SUCCESS, ABORTED, TIMED_OUT
}
