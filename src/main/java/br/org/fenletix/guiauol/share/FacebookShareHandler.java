/*
 * Shares a ShareBean on Facebook through FacebookHelper rather than through an Android intent. The
 * base class's background task calls createIntent with the shortened URL. It fills a Bundle with
 * the post fields, passes the Bundle to the helper and returns null, so the base task starts no
 * activity and reports success. The result reaches the user only through the listener's alerts.
 */
package br.org.fenletix.guiauol.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.share.FacebookHelper;
import br.org.fenletix.share.FacebookListener;
import br.org.fenletix.share.facebook.Facebook;
import br.org.fenletix.share.facebook.FacebookError;

/**
 * Facebook share handler.
 */
public class FacebookShareHandler extends AbstractShareHandler {

	/** Icon used when sharing on Facebook. */
	private static final String FACEBOOK_APP_ICON = "http://img.example/icons/app.png";
	private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Facebook instance.
	 */
	Facebook mFacebook;

	/**
	 * Default constructor.
	 *
	 * @param context Context parameter.
	 */
	public FacebookShareHandler(final Activity context) {
		super(context);
	}

	@Override
	protected Intent createIntent(final ShareBean shareBean, final String shortenedUrl) {

		// The listener built below receives the share and login results. Its alerts post to the UI
		// thread, so the callbacks can show dialogs from any thread.
		FacebookHelper helper = new FacebookHelper(mContext, FACEBOOK_APP_ID, FacebookListener(mContext));

		Bundle params = new Bundle();
		params.putString("caption", " ");
		params.putString("description", shareBean.getDescription());
		params.putString("link", shortenedUrl);
		params.putString("name", shareBean.getTitle());
		params.putString("picture", FACEBOOK_APP_ICON);

		helper.share(params);

		return null;
	}

	/**
	 * Instantiate Facebook listener for shared result.
	 *
	 * @param context Context parameter.
	 * @return The Facebook listener.
	 */
	private FacebookListener FacebookListener(final Activity context) {
		return new FacebookListener() {
			@Override
			public void onShareComplete(final Bundle values) {
				alert(context, context.getString(R.string.share_msg_success));
			}

			// A cancelled share, a completed login and a cancelled login show nothing.
			@Override
			public void onShareCancel() {
			}

			@Override
			public void onShareError(final FacebookError e) {
				alert(context, "Erro ao compartilhar");
			}

			@Override
			public void onLoginComplete(final Bundle values) {

			}

			@Override
			public void onLoginCancel() {

			}

			@Override
			public void onLoginError(final FacebookError e) {
				alert(context, "Erro ao fazer login");
			}
		};
	}

	@Override
	protected String getClientApplicationId() {
		// Same package that Share lists as the Facebook client.
		return "com.facebook.katana";
	}
}
