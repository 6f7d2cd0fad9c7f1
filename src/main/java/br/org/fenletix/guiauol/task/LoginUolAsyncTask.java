/*
 * Logs a user into UOL in the background while showing a progress dialog the user cannot cancel.
 * On success it saves the authentication cookie, fetches the user's authentication info, stores
 * the user in the local database and caches bookmarks, then reports a LoginResult to
 * updateResultOnUI. The context is held through a WeakReference. The dialog is built in the
 * constructor, shown in onPreExecute and dismissed in onPostExecute or onCancelled.
 */
package br.org.fenletix.guiauol.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.enums.LoginResult;
import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.exception.UolLoginException;
import br.org.fenletix.guiauol.exception.UolLoginTimeoutException;
import br.org.fenletix.guiauol.manager.bean.SocialUserBean;
import br.org.fenletix.guiauol.manager.social.BookmarkManager;
import br.org.fenletix.guiauol.manager.social.SocialManager;

import java.lang.ref.WeakReference;

import org.apache.http.cookie.Cookie;

public abstract class LoginUolAsyncTask extends AsyncTask<Void, Void, LoginResult> {
	
	protected WeakReference<Context> mContext;
	protected String mPassword;
	protected String mUser;

	private ProgressDialog mProgressDialog;

	public LoginUolAsyncTask(Context context, String user, String password) {
		mUser = user;
		mPassword = password;
		mContext = new WeakReference<Context>(context);
		// The context is dereferenced right away to build the dialog, so the constructor needs a
		// live context.
		mProgressDialog = new ProgressDialog(mContext.get());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mContext.get().getResources().getString(R.string.login_action_progress));
		mProgressDialog.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog.show();
	}

	@Override
	protected LoginResult doInBackground(Void... params) {
		// Stays ERROR_UNKNOWN when a cookie is obtained but the user info is null or not logged
		// in.
		LoginResult result = LoginResult.ERROR_UNKNOWN;
		Cookie authenticationCookie;

		try {
			authenticationCookie = SocialManager.requestUolLoginCookie(
					mUser, mPassword, mContext.get());
		} catch (UolLoginTimeoutException timeoutExc) {
			result = LoginResult.ERROR_TIMEOUT;
			return result;
		} catch (UolLoginException loginExc) {
			result = LoginResult.ERROR_UNKNOWN;
			return result;
		}

		// If the task was cancelled, nothing is saved and ERROR_UNKNOWN is returned. AsyncTask
		// then calls onCancelled instead of onPostExecute, and onCancelled closes the dialog.
		if (!isCancelled()) {
			if (authenticationCookie != null) {
				// The cookie is saved before the user info request, and the user is inserted
				// before bookmarks are cached.
				SocialManager.saveCookie(
						mContext.get(), authenticationCookie, SocialManager.CookieType.CAUBR01);
				SocialUserBean userBean = SocialManager.requestUserAuthenticationInfo(
						mContext.get(), SocialNetworkType.UOLK);

				if (userBean != null && userBean.isLogged()) {
					DatabaseManager.getInstance(mContext.get()).insertUser(userBean);
					result = LoginResult.SUCCESS;
					BookmarkManager.cacheBookmarks(mContext.get());
				}
			} else {
				// A null cookie returned without an exception is reported as
				// ERROR_WRONG_EMAIL_PASSWORD.
				result = LoginResult.ERROR_WRONG_EMAIL_PASSWORD;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(LoginResult result) {
		// The dialog is dismissed only while it is still showing; the result is reported to the
		// subclass after that.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		updateResultOnUI(result);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	protected abstract void updateResultOnUI(LoginResult result);
}
