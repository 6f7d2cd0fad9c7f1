package br.org.fenletix.guiauol.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.guiauol.util.UtilString;

/**
 * Email share handler.
 */
public class EmailShareHandler extends AbstractShareHandler {

	/** Constant for the share type. */
	private static final String SHARE_TYPE_TEXT = "plain/text";

	/**
	 * Default constructor.
	 *
	 * @param context Context parameter.
	 */
	public EmailShareHandler(final Activity context) {
		super(context);
	}

	@Override
	protected Intent createIntent(final ShareBean shareBean, final String shortenedUrl) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType(SHARE_TYPE_TEXT);
		// For example, app name "App" and title "Museu" give the subject "App - Museu".
		String subject = buildSubject(mContext, shareBean.getTitle());
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		String body = buildBody(shareBean, shortenedUrl);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
		return sharingIntent;
	}

	@Override
	protected String getClientApplicationId() {
		return "com.google.android.gm";
	}

	/**
	 * Return the subject to be shared based on the attraction name.
	 *
	 * @param context Context parameter.
	 * @param attractionName Attraction name parameter.
	 * @return The subject.
	 */
	private static String buildSubject(final Context context, final String attractionName) {
		return context.getString(R.string.share_app_name) + " - " + attractionName;
	}

	/**
	 * Return the body text to be shared.
	 *
	 * @param shareBean ShareBean parameter.
	 * @param attractionURL Attraction URL parameter.
	 * @return The body.
	 */
	private static String buildBody(final ShareBean shareBean, final String attractionURL) {
		// The title, description and shortened URL are joined with NEW_LINE; a null value appears
		// as the text "null".
		return shareBean.getTitle() + UtilString.NEW_LINE + shareBean.getDescription() + UtilString.NEW_LINE + attractionURL;
	}
}
