/*
 * Starts the AppLink sync proxy service when a Bluetooth link connects or the device finishes
 * booting, and ends the service when a Bluetooth link drops; any other action is ignored.
 */
package br.org.fenletix.guiauol.applink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppLinkBluetoothReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.bluetooth.device.action.ACL_CONNECTED")) {
	    	AppLinkConnection.startSyncProxyService();
		} else if (intent.getAction().compareTo("android.bluetooth.device.action.ACL_DISCONNECTED") == 0) {
			AppLinkConnection.endSyncProxyService();
		} else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
	    	AppLinkConnection.startSyncProxyService();
	    }
	}
}
