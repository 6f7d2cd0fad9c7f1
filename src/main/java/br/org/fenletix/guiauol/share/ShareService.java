package br.org.fenletix.guiauol.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.guiauol.util.Log;

/**
 * Class that manages social networks shares.
 */
public class ShareService {
	/** Log tag constant. */
	private static final String LOG_TAG = ShareService.class.getSimpleName();

	/** Activity context. */
	private final Context mContext;

	/** Twitter share handler. */
	private final TwitterShareHandler mTwitterShareHandler;

	/** Facebook share handler. */
	private final FacebookShareHandler mFacebookShareHandler;

	/** Email share handler. */
	private final EmailShareHandler emailShareHandler;

	/**
	 * Default constructor.
	 *
	 * @param context Activity instance is required to be able of invoke the Android Alert.
	 */
	public ShareService(final Activity context) {
		// All three handlers share this activity, which they need for showing dialogs.
		this.mContext = context;
		this.mTwitterShareHandler = new TwitterShareHandler(context);
		this.mFacebookShareHandler = new FacebookShareHandler(context);
		this.emailShareHandler = new EmailShareHandler(context);
	}

	/**
	 * Shares the passed shareBean on Twitter.
	 *
	 * @param shareBean ShareBean parameter.
	 */
	public void shareOnTwitter(final ShareBean shareBean) {
		Log.d(LOG_TAG, "Sharing on Twitter!");
		mTwitterShareHandler.share(shareBean);
	}

	/**
	 * Shares the passed shareBean on Facebook.
	 *
	 * @param shareBean ShareBean parameter.
	 */
	public void shareOnFacebook(final ShareBean shareBean) {
		Log.d(LOG_TAG, "Sharing on Facebook!");
		mFacebookShareHandler.share(shareBean);
	}

	/**
	 * Shares the passed shareBean on Email.
	 *
	 * @param shareBean ShareBean parameter.
	 */
	public void shareOnEmail(final ShareBean shareBean) {
		Log.d(LOG_TAG, "Sharing on Email!");
		emailShareHandler.share(shareBean);
	}

	/**
	 * Opens share dialog. This dialog permit share the shareBean on Twitter or Email.
	 *
	 * @param shareBean ShareBean parameter.
	 */
	public void showShareDialog(final ShareBean shareBean) {
		// A null bean throws here, before the dialog opens.
		Log.d(LOG_TAG, "Sharing: " + shareBean.toString());

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setTitle(R.string.share_dialog_title);

		// Cases follow the order of R.array.share_options: 0 shares on Twitter, 1 by email, and
		// any other index does nothing. Reordering the array means changing these cases. Facebook
		// is not offered in this dialog.
		alertDialogBuilder.setItems(R.array.share_options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				switch (which) {

				case 0:
					shareOnTwitter(shareBean);
					break;

				case 1:
					shareOnEmail(shareBean);
					break;

				default:
					break;
				}
			}
		});
		alertDialogBuilder.show();
	}
}
