// Stand-in for the car head unit's SDK (SYNC AppLink): its logging helper.
package com.ford.syncV4.util;

import android.util.Log;

public class DebugTool {

	private static final String TAG = "SyncProxy";

	public static void logError(String msg, Throwable ex) {
		Log.e(TAG, msg, ex);
	}
}
