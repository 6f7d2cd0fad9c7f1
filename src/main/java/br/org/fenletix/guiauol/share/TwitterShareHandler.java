/*
 * Builds the share intent for posting an entry to Twitter. The text is formatted from the entry
 * title and URL, then either attached to the intent from Share.getTwitterIntent() or, when that
 * intent is null, posted through TwitterHelper, whose listener reports the outcome with alert
 * messages.
 */
package br.org.fenletix.guiauol.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.share.TwitterHelper;
import br.org.fenletix.share.TwitterListener;
import br.org.fenletix.share.twitter.TwitterError;

public class TwitterShareHandler extends AbstractShareHandler {

	private static final String TWITTER_KEY = "YOUR_TWITTER_CONSUMER_KEY";

	private static final String TWITTER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	public TwitterShareHandler(Activity context) {
		super(context);
	}

	@Override
	protected String getClientApplicationId() {
		return "com.twitter.android";
	}

	@Override
	protected Intent createIntent(ShareBean entry, String url) {
		Intent intent = new Share(mContext).getTwitterIntent();
		String body = mContext.getString(R.string.share_twitter_body, entry.getTitle(), url);

		// no twitter app available: share through the twitter helper
		if (intent == null) {
			TwitterHelper twitter = new TwitterHelper(mContext, TWITTER_KEY, TWITTER_SECRET, getTwitterListener());
			Bundle shareParams = new Bundle();
			shareParams.putString("message", body);
			twitter.share(shareParams);
		}
		else {
			intent.putExtra(Intent.EXTRA_TEXT, body);
		}
		// Null when the helper path was taken, otherwise the intent carrying the text as
		// EXTRA_TEXT.
		return intent;
	}

	/**
	 * Only share errors, share success and login errors raise alerts; the three other callbacks do
	 * nothing.
	 */
	private TwitterListener getTwitterListener() {
		return new TwitterListener() {

			public void onShareError(TwitterError e) {
				alert(mContext, "Erro ao compartilhar");
			}

			public void onShareComplete(Bundle values) {
				alert(mContext, mContext.getString(R.string.share_msg_success));
			}

			public void onShareCancel() {
			}

			public void onLoginError(TwitterError e) {
				alert(mContext, "Erro ao fazer login");
			}

			public void onLoginComplete(Bundle values) {
			}

			public void onLoginCancel() {
			}
		};
	}

}
