// Stand-in for the Facebook/Twitter sharing library: results of signing in to and posting on
// Twitter.
package br.org.fenletix.share;

import android.os.Bundle;

import br.org.fenletix.share.twitter.TwitterError;

public interface TwitterListener {

	void onShareComplete(Bundle values);

	void onShareCancel();

	void onShareError(TwitterError e);

	void onLoginComplete(Bundle values);

	void onLoginCancel();

	void onLoginError(TwitterError e);
}
