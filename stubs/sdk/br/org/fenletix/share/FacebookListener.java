// Stand-in for the Facebook/Twitter sharing library: results of signing in to and posting on
// Facebook.
package br.org.fenletix.share;

import android.os.Bundle;

import br.org.fenletix.share.facebook.FacebookError;

public interface FacebookListener {

	void onShareComplete(Bundle values);

	void onShareCancel();

	void onShareError(FacebookError e);

	void onLoginComplete(Bundle values);

	void onLoginCancel();

	void onLoginError(FacebookError e);
}
