/*
 * Loads the user's bookmarked attractions once they are signed in to a social account, and reports
 * the results or a cancelled login through FavouriteCallback. loadFavourite runs
 * AuthenticationTask, which registers this manager as an observer of the shared
 * SocialAuthenticationStatus and refreshes it. The update that follows either starts FavouriteTask
 * directly or runs the login flow, whose AuthenticationListener starts FavouriteTask on success.
 * cancel stops whichever tasks were started.
 */
package br.org.fenletix.guiauol.manager;

import android.content.Context;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.listener.SocialAuthenticationListener;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationManager;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationStatus;
import br.org.fenletix.guiauol.task.BookmarkItemsTask;
import br.org.fenletix.guiauol.util.Log;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class FavouriteManager implements Observer {
	
	public interface FavouriteCallback {
		public void updateUI(ArrayList<AttractionItem> listItem);
		public void cancelLogin();
	}
	
	private static final String LOG_TAG = FavouriteManager.class.getSimpleName();

	private FavouriteTask mFavouriteTask = null;
	private AuthenticationTask mAuthenticationTask = null;
	private SocialAuthenticationManager mAuthManager = null;
	private AuthenticationListener mAuthListener = null;
	private HomeListener mHomeListener = null;
	private Context mContext = null;
	/**
	 * The shared status object from getInstance; this manager observes it only between
	 * loadFavourite and the next update.
	 */
	private SocialAuthenticationStatus mSocial = SocialAuthenticationStatus.getInstance();
	private FavouriteCallback mCallback = null;
	private final boolean mNeedPopupLogin; 
	
	public FavouriteManager(Context context, HomeListener homeListener,
			FavouriteCallback callback, boolean needPopupLogin) {
		
		mContext = context;
		mHomeListener = homeListener;
		mCallback = callback;
		mNeedPopupLogin = needPopupLogin;
		
		// Add login activity result listener
		mAuthManager = new SocialAuthenticationManager(mContext, mHomeListener);
		
		// Create the central authentication listener
		mAuthListener = new AuthenticationListener();
	}
	
	@Override
	public void update(Observable observable, Object data) {

		// Check if user is still authenticated
		if (mSocial.isSocialAuthenticated()) {
			// User is authenticated, continue the process
			mFavouriteTask = new FavouriteTask(mContext);
			mFavouriteTask.execute();
		} else {
			mAuthManager.addAuthenticationListener(mAuthListener);
			// Authenticate the user
			mAuthManager.authenticate();
		}

		// Unregisters after handling one notification, so later status changes do not start
		// another load or login.
		mSocial.deleteObserver(this);
	}
	
	/**
	 * Either field may still be null if loadFavourite or the load step never ran; cancel(true)
	 * also allows a running background step to be interrupted.
	 */
	public void cancel() {
		if (mAuthenticationTask != null) mAuthenticationTask.cancel(true);
		if (mFavouriteTask != null) mFavouriteTask.cancel(true);
	}
	
	public void loadFavourite() {
		mAuthenticationTask = new AuthenticationTask(mContext);
		mAuthenticationTask.execute();
	}
	
	private class AuthenticationTask extends AsyncTask<Void, Void, Void> {

		public AuthenticationTask(Context context) {
			// Sets the outer manager's mContext, the same field that update and the listener later
			// read.
			mContext = context;
		}
		
		@Override
		protected Void doInBackground(Void... voids) {
			if (mSocial != null) {
				mSocial.addObserver(FavouriteManager.this);
				mSocial.updateSocialStatus(mContext);
			}

			return null;
		}
	}
	
	private class AuthenticationListener implements SocialAuthenticationListener {
		@Override
		public void onAuthenticationCompleted() {
			Log.d(LOG_TAG, "on authentication completed!");
			mFavouriteTask = new FavouriteTask(mContext);
			mFavouriteTask.execute();
			
			mAuthManager.removeAuthenticationListener(mAuthListener);
		}
		
		@Override
		public void onAuthenticationCancelled() {
			Log.d(LOG_TAG, "on authentication cancelled!");
			// The listener is removed in both outcomes, so a later login flow on the same
			// SocialAuthenticationManager does not call this manager again.
			mAuthManager.removeAuthenticationListener(mAuthListener);
			
			mCallback.cancelLogin();
		}
	}
	
	private class FavouriteTask extends BookmarkItemsTask {
		public FavouriteTask(Context context) {
			super(context);
		}
		
		@Override
		protected void onPostExecute(ArrayList<AttractionItem> result) {
			// Hands the loaded bookmark list to the caller's callback, which ends both the
			// already-signed-in path and the login path.
			mCallback.updateUI(result);
		}
	}
}
