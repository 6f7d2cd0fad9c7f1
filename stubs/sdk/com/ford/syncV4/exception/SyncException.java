// Stand-in for the car head unit's SDK (SYNC AppLink): the exception thrown by the proxy.
package com.ford.syncV4.exception;

public class SyncException extends Exception {

	private static final long serialVersionUID = 1L;

	private final SyncExceptionCause mCause;

	public SyncException(String message, SyncExceptionCause cause) {
		super(message);
		mCause = cause;
	}

	public SyncExceptionCause getSyncExceptionCause() {
		return mCause;
	}
}
