// Stand-in for the Facebook/Twitter sharing library: the Facebook session of one app id. The
// stand-in signs in without asking anyone.
package br.org.fenletix.share.facebook;

public class Facebook {

	private final String mAppId;
	private boolean mSessionValid = false;

	public Facebook(String appId) {
		mAppId = appId;
	}

	public String getAppId() {
		return mAppId;
	}

	public boolean isSessionValid() {
		return mSessionValid;
	}

	public void authorize() {
		mSessionValid = true;
	}
}
