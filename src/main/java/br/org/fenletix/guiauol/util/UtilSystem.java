package br.org.fenletix.guiauol.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Provides an interface to application information and other device related
 * functions.
 */
public class UtilSystem {

	private static final String LOG_TAG = UtilSystem.class.getSimpleName();

	/**
	 * Retrieves the version name of the application, as defined in the
	 * manifest.
	 * 
	 * @param context
	 *            The current context
	 * @return The version name of the app, or null if the version was not found
	 */
	public static String getApplicationVersionName(Context context) {
		String verName = null;
		try {
			PackageInfo packageInfo = null;
			// Flags of 0 request only the basic package info, which includes versionName.
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			verName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(LOG_TAG, "Error retrieving application version name");
		}
		return verName;
	}

	/**
	 * Verifies if the version string1 is greather than string2 (both in the
	 * format x.x)
	 * 
	 * @param s1
	 *            The first string to be compared
	 * @param s2
	 *            The second string to be compared
	 * @return 0 if s1 equals s2<br/>
	 *         -1 if s1 is less than s2<br/>
	 *         1 if s1 is greater than s2<br/>
	 */
	public static int compareVersionString(String s1, String s2) {
		// The argument is a regex, so the dot must be escaped to split on literal dots.
		String[] vals1 = s1.split("\\.");
		String[] vals2 = s2.split("\\.");
		int i = 0;
		// set index to first non-equal ordinal or length of shortest version
		// string
		while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
			i++;
		}
		// compare first non-equal ordinal number
		if (i < vals1.length && i < vals2.length) {
			int diff = 0;
			try {
				// Parts are compared as integers, so "02" equals "2". If a part is not numeric,
				// diff stays 0 and the method returns 0.
				diff = new Integer(vals1[i]).compareTo(new Integer(vals2[i]));
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
			return diff < 0 ? -1 : diff == 0 ? 0 : 1;
		} else {
			return vals1.length < vals2.length ? -1 : vals1.length == vals2.length ? 0
					: 1;
		}
	}

}
