// Stand-in for the car head unit's SDK (SYNC AppLink): why the proxy failed or closed.
package com.ford.syncV4.exception;

public enum SyncExceptionCause {
	/** The proxy was cycled (reset) on purpose. */
	SYNC_PROXY_CYCLED,
	/** Bluetooth was switched off on the phone. */
	BLUETOOTH_DISABLED,
	/** The link to the head unit was lost. */
	SYNC_CONNECTION_FAILED,
	/** A request was made on a proxy that was already disposed. */
	SYNC_PROXY_DISPOSED
}
