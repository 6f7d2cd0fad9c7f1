package br.org.fenletix.guiauol.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * BroadcastReceiver that listens for changes in the connection state (e.g. if a network connection appears or
 * disappears).
 */
public class NetworkReceiver extends BroadcastReceiver {
	/**
	 * The no-connectivity extra defaults to false, so a broadcast without it is treated as having
	 * a network.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Checking whether the network is available or not.
		if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			NetworkInfo network = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		}
	}
}
