// Stand-in for the Facebook/Twitter sharing library: posts to Facebook without any network.
// share() signs in first when the session is not valid (onLoginComplete) and then reports the
// post as done with the shared bundle (onShareComplete); both are posted on the main looper.
package br.org.fenletix.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import br.org.fenletix.share.facebook.Facebook;

public class FacebookHelper {

	private final Facebook mFacebook;
	private final FacebookListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * The activity is not needed by the stand-in.
	 */
	public FacebookHelper(Activity activity, String appId, FacebookListener listener) {
		mFacebook = new Facebook(appId);
		mListener = listener;
	}

	/**
	 * Shares the bundle (keys caption, description, link, name, picture).
	 */
	public void share(final Bundle params) {
		mHandler.post(new Runnable() {
			public void run() {
				if (!mFacebook.isSessionValid()) {
					mFacebook.authorize();
					mListener.onLoginComplete(new Bundle());
				}
				mListener.onShareComplete(params);
			}
		});
	}
}
