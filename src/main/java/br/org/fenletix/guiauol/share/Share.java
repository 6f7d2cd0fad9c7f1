package br.org.fenletix.guiauol.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Class to identify Android Twitter and Facebook apps.
 */
public class Share {
	/** List of Android Twitter apps packages. */
	private final String[] mTwitterApps = {
			"com.twitter.android", "com.handmark.tweetcaster"
	};
	/** List of Android Facebook apps packages. */
	private final String[] mFacebookApps = {
			"com.facebook.katana"
	};

	/** Context. Needed to make possible application call. */
	private Context mContext;

	/**
	 * Default constructor.
	 *
	 * @param context Context used to call the application.
	 */
	public Share(final Context context) {
		mContext = context;
	}

	/**
	 * Get Twitter intent for sharing.
	 * 
	 * @return Twitter intent.
	 */
	public Intent getTwitterIntent() {
		return this.findClients(mTwitterApps);
	}

	/**
	 * Get Facebook intent for sharing
	 * 
	 * @return Facebook intent.
	 */
	public Intent getFacebookIntent() {
		return this.findClients(mFacebookApps);
	}

	/**
	 * Method to find application package clients.
	 *
	 * @param apps - List of application packages to be find on the installed apps.
	 * @return The intent.
	 */
	private Intent findClients(final String[] apps) {
		Intent appIntent = new Intent(Intent.ACTION_SEND);
		appIntent.setType("text/plain");
		// Lists every activity that accepts a plain-text ACTION_SEND.
		List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(appIntent, PackageManager.MATCH_DEFAULT_ONLY);

		// The outer loop makes list order the priority: the first listed package with a match
		// wins, so com.twitter.android beats com.handmark.tweetcaster.
		for (int i = 0; i < apps.length; i++) {
			for (final ResolveInfo resInfo : list) {
				String packageName = resInfo.activityInfo.packageName;
				// Matching is by prefix, so any package whose name starts with a listed name also
				// counts.
				if (packageName != null && packageName.startsWith(apps[i])) {
					appIntent.setPackage(packageName);
					return appIntent;
				}
			}
		}
		// Returned when none of the listed apps is installed.
		return null;
	}

}
