package br.org.fenletix.guiauol.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.shortener.UtilURLShortener;

/**
 * Abstract class for implement {@link ShareHandler} interface.
 * 
 */
public abstract class AbstractShareHandler implements ShareHandler {

	private static final String LOG_TAG = AbstractShareHandler.class.getSimpleName();

	/**
	 * Main context.
	 */
	protected final Activity mContext;

	/**
	 * Default constructor.
	 *
	 * @param context Context parameter.
	 */
	public AbstractShareHandler(final Activity context) {
		// The activity is used for dialogs, string lookups and starting the share activity, so it
		// must stay valid while a task runs.
		mContext = context;
	}

	@Override
	public void share(final ShareBean shareBean) {
		// Each call starts its own task, so URL shortening runs off the main thread.
		new ShareTask().execute(shareBean);
	}

	/**
	 * Get client application id.
	 *
	 * @return The client application id.
	 */
	protected abstract String getClientApplicationId();

	/**
	 * Create a share intent.
	 *
	 * @param shareBean ShareBean parameter.
	 * @param shortenedUrl Shortened URL.
	 * @return The intent.
	 */
	protected abstract Intent createIntent(final ShareBean shareBean, final String shortenedUrl);

	/**
	 * Invoke Android alert box.
	 *
	 * @param context Context parameter.
	 * @param msg Message parameter.
	 */
	void alert(final Activity context, final String msg) {
		// A null activity shows nothing. runOnUiThread lets this method be called from any thread.
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// create in order to using context that was passed to this
					// function
					try {
						AlertDialog alert = new AlertDialog.Builder(context).setTitle(context.getString(R.string.app_name)).setMessage(msg).create();

						// The OK button has no action of its own; AlertDialog buttons close the
						// dialog by default.
						alert.setButton(context.getString(R.string.word_ok), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int which) {
							}
						});
						alert.show();
					} catch (Exception e) {
						Log.e(LOG_TAG, e.getMessage());
					}
				}
			});
		}
	}

	/**
	 * Calls the social network intent in a separated thread.
	 */
	private class ShareTask extends AsyncTask<ShareBean, Void, Boolean> {

		ProgressDialog mProgress = null;

		@Override
		protected void onPreExecute() {
			mProgress = new ProgressDialog(mContext);
			mProgress.setIndeterminate(true);
			mProgress.setMessage(mContext.getString(R.string.loading));
			// The user cannot dismiss the dialog, so only onPostExecute or onCancelled close it.
			mProgress.setCancelable(false);
			mProgress.show();

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(final ShareBean... params) {
			Log.d(LOG_TAG, "Sharing task stated!");

			// Only the first bean is used; share always executes the task with exactly one.
			ShareBean shareBean = params[0];

			String shortenedUrl = UtilURLShortener.getShortenerURL(shareBean.getUrl());

			// A null intent means the subclass has already shared by itself, so no activity is
			// started.
			Intent intent = createIntent(shareBean, shortenedUrl);

			if (intent != null) {
				try {
					mContext.startActivity(intent);
				} catch (Exception ex) {
					Log.d(LOG_TAG, "Unable to start activity", ex);
					alert(mContext, "Erro ao compartilhar");
					return Boolean.FALSE;
				}
			}

			return Boolean.TRUE;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			super.onPostExecute(success);

			// The isShowing check skips dismissal when the dialog has already closed.
			if ((mProgress != null) && (mProgress.isShowing())) {
				mProgress.dismiss();
			}

			if (success == null) {
				Log.d(LOG_TAG, "Unable to share!");
			}
		}

		@Override
		protected void onCancelled() {
			if ((mProgress != null) && (mProgress.isShowing())) {
				mProgress.dismiss();
			}

			super.onCancelled();
		}
	}
}
