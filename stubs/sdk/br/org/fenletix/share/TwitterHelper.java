// Stand-in for the Facebook/Twitter sharing library: posts to Twitter without any network.
// share() signs in first when not signed in (onLoginComplete) and then reports the post as done
// with the shared bundle (onShareComplete); both are posted on the main looper.
package br.org.fenletix.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TwitterHelper {

	private final TwitterListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mSignedIn = false;

	/**
	 * The activity and the app's consumer key and secret are not needed by the stand-in.
	 */
	public TwitterHelper(Activity activity, String consumerKey, String consumerSecret,
			TwitterListener listener) {
		mListener = listener;
	}

	/**
	 * Shares the bundle (key message).
	 */
	public void share(final Bundle params) {
		mHandler.post(new Runnable() {
			public void run() {
				if (!mSignedIn) {
					mSignedIn = true;
					mListener.onLoginComplete(new Bundle());
				}
				mListener.onShareComplete(params);
			}
		});
	}
}
