// Stand-in for the car head unit's SDK (SYNC AppLink): why the proxy closed.
package com.ford.syncV4.proxy.rpc.enums;

public enum SyncDisconnectedReason {
	SYNC_PROXY_CYCLED, BLUETOOTH_OFF, TRANSPORT_ERROR
}
