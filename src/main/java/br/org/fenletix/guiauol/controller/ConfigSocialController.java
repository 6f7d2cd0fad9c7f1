/*
 * Drives a settings screen with a Facebook, a Twitter and a UOL row, each having connect and
 * deactivate buttons, an icon, an avatar, a network badge and a label. The constructor keeps the
 * context, which must implement HomeListener, and builds a progress dialog that cannot be
 * cancelled. initialize() must run before any other call, because it looks up every view field and
 * attaches the click listeners. Connect clicks send a metrics track, then either start a
 * background social login or ask the host to open UOL login. Deactivate clicks block the screen
 * with the dialog and log out on a worker thread, and verifyCurrentStatus then redraws the rows
 * from the users stored in the database.
 */
package br.org.fenletix.guiauol.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.BrowseActivity;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.manager.bean.SocialUserBean;
import br.org.fenletix.guiauol.manager.social.BookmarkManager;
import br.org.fenletix.guiauol.manager.social.SocialManager;
import br.org.fenletix.guiauol.model.business.metrics.track.ConfigLoggedUserActionsMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.ConfigNotLoggedUserActionsMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.LoginUserActionsMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilsConfig;
import br.org.fenletix.guiauol.util.image.ImageLoader;

import java.util.List;

public class ConfigSocialController {

	private static final String LOG_TAG = ConfigSocialController.class
			.getSimpleName();

	/**
	 * Must also be an Activity, because requestLogout and verifyCurrentStatus cast it to Activity
	 * to reach runOnUiThread; any other Context makes those casts throw ClassCastException.
	 */
	private Context mContext;
	private View mRootAppsView;
	private HomeListener mHomeListener;
	/**
	 * Shown by requestLogout and dismissed only inside verifyCurrentStatus's UI update, so while a
	 * logout runs the screen stays blocked until that redraw happens.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Each view field stays null if the layout lacks its id or the id holds another view type;
	 * verifyCurrentStatus dereferences them without checks, so the layout must supply all of them.
	 */
	private Button mConnectTwitter, mConnectFacebook, mConnectUol, mFacebookLogout,
			mTwitterLogout, mUOLLogout;
	private ImageView mFacebookUserImg, mTwitterUserImg, mUolUserImg;
	private ImageView mFacebookIcon, mTwitterIcon, mUolIcon;
	private ImageView mFacebookSNIcon, mTwitterSNIcon, mUolSNIcon;
	private RelativeLayout mTwitterRoot, mFacebookRoot, mUOLRoot;
	private TextView mTwitterTxt, mFacebookTxt, mUOLTxt;
	
	private ProgressBar mProgressBar;
	private LinearLayout mContainer;

	public ConfigSocialController(Context context, View root) {
		mContext = context;
		mRootAppsView = root;
		// Verifies if the Activity implements the interface
		try {
			// The cast is the HomeListener check: a context that does not implement it throws
			// here, and the exception is rethrown with the context's text in the message.
			mHomeListener = (HomeListener) context;
			
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(context.getResources().getString(R.string.logoff_action_progress));
			// Non-cancelable, so the back key cannot hide the dialog while a logout is still
			// running.
			mProgressDialog.setCancelable(false);
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement HomeListener");
		}
	}

	/**
	 * Call once after construction and before verifyCurrentStatus or any click; until then every
	 * view field is null.
	 */
	public void initialize() {
		makeUIReferences();
	}

	private void makeUIReferences() {

		final View twitterConnectView = mRootAppsView
				.findViewById(R.id.social_config_twitter);
		if (twitterConnectView != null
				&& twitterConnectView instanceof Button) {
			mConnectTwitter = (Button) twitterConnectView;
			mConnectTwitter.setOnClickListener(new TwitterConnectListener());
		}

		final View facebookConnectView = mRootAppsView
				.findViewById(R.id.social_config_facebook);
		if (facebookConnectView != null
				&& facebookConnectView instanceof Button) {
			mConnectFacebook = (Button) facebookConnectView;
			mConnectFacebook.setOnClickListener(new FacebookConnectListener());
		}
		
		final View uolConnectView = mRootAppsView
				.findViewById(R.id.social_config_uol);
		if (uolConnectView != null
				&& uolConnectView instanceof Button) {
			mConnectUol = (Button) uolConnectView;
			mConnectUol.setOnClickListener(new UOLConnectListener());
		}

		final View twitterLogoutView = mRootAppsView
				.findViewById(R.id.social_config_twitter_deactivate);
		if(twitterLogoutView != null && twitterLogoutView instanceof Button){
			mTwitterLogout = (Button) twitterLogoutView;
			mTwitterLogout.setOnClickListener(new SocialLogoutListener());
		}
		
		final View facebookLogoutView = mRootAppsView
				.findViewById(R.id.social_config_facebook_deactivate);
		if(facebookLogoutView != null && facebookLogoutView instanceof Button){
			mFacebookLogout = (Button) facebookLogoutView;
			mFacebookLogout.setOnClickListener(new SocialLogoutListener());
		}
		
		final View uolLogoutView = mRootAppsView
				.findViewById(R.id.social_config_uol_deactivate);
		if(uolLogoutView != null && uolLogoutView instanceof Button){
			mUOLLogout = (Button) uolLogoutView;
			mUOLLogout.setOnClickListener(new SocialLogoutListener());
		}
		
		// The progress bar and the container are swapped by verifyCurrentStatus, so the spinner
		// shows while the user query runs and the rows show once it finishes.
		final View facebookProgressView = mRootAppsView
				.findViewById(R.id.social_config_progress);
		if(facebookProgressView != null && facebookProgressView instanceof ProgressBar){
			mProgressBar = (ProgressBar) facebookProgressView;
		}

		final View facebookContainerView = mRootAppsView
				.findViewById(R.id.social_config_container);
		if(facebookContainerView != null && facebookContainerView instanceof LinearLayout){
			mContainer = (LinearLayout) facebookContainerView;
		}
		
		final View facebookRootView = mRootAppsView
				.findViewById(R.id.facebook_root);
		if(facebookRootView != null && facebookRootView instanceof RelativeLayout){
			mFacebookRoot = (RelativeLayout) facebookRootView;
		}
		
		final View twitterRootView = mRootAppsView
				.findViewById(R.id.twitter_root);
		if(twitterRootView != null && twitterRootView instanceof RelativeLayout){
			mTwitterRoot = (RelativeLayout) twitterRootView;
		}
		
		final View uolRootView = mRootAppsView
				.findViewById(R.id.uol_root);
		if(uolRootView != null && uolRootView instanceof RelativeLayout){
			mUOLRoot = (RelativeLayout) uolRootView;
		}
		
		final View twitterIconView = mRootAppsView
				.findViewById(R.id.twitter_icon);
		if(twitterIconView != null && twitterIconView instanceof ImageView){
			mTwitterIcon = (ImageView) twitterIconView;
		}
		
		final View facebookIconView = mRootAppsView
				.findViewById(R.id.facebook_icon);
		if(facebookIconView != null && facebookIconView instanceof ImageView){
			mFacebookIcon = (ImageView) facebookIconView;
		}
		
		final View uolIconView = mRootAppsView
				.findViewById(R.id.uol_icon);
		if(uolIconView != null && uolIconView instanceof ImageView){
			mUolIcon = (ImageView) uolIconView;
		}
		
		final View uolUserImgView = mRootAppsView
				.findViewById(R.id.uol_author_picture);
		if(uolUserImgView != null && uolUserImgView instanceof ImageView){
			mUolUserImg = (ImageView) uolUserImgView;
		}
		
		final View twitterUserImgView = mRootAppsView
				.findViewById(R.id.twitter_author_picture);
		if(twitterUserImgView != null && twitterUserImgView instanceof ImageView){
			mTwitterUserImg = (ImageView) twitterUserImgView;
		}
		
		final View facebookUserImgView = mRootAppsView
				.findViewById(R.id.facebook_author_picture);
		if(facebookUserImgView != null && facebookUserImgView instanceof ImageView){
			mFacebookUserImg = (ImageView) facebookUserImgView;
		}
		
		final View twitterSnView = mRootAppsView
				.findViewById(R.id.twitter_social_picture);
		if(twitterSnView != null && twitterSnView instanceof ImageView){
			mTwitterSNIcon = (ImageView) twitterSnView;
		}
		
		final View facebookSnView = mRootAppsView
				.findViewById(R.id.facebook_social_picture);
		if(facebookSnView != null && facebookSnView instanceof ImageView){
			mFacebookSNIcon = (ImageView) facebookSnView;
		}
		
		final View uolSnView = mRootAppsView
				.findViewById(R.id.uol_social_picture);
		if(uolSnView != null && uolSnView instanceof ImageView){
			mUolSNIcon = (ImageView) uolSnView;
		}
		
		final View twitterLabelView = mRootAppsView
				.findViewById(R.id.twitter_label);
		if(twitterLabelView != null && twitterLabelView instanceof TextView){
			mTwitterTxt = (TextView) twitterLabelView;
		}
		
		final View facebookLabelView = mRootAppsView
				.findViewById(R.id.facebook_label);
		if(facebookLabelView != null && facebookLabelView instanceof TextView){
			mFacebookTxt = (TextView) facebookLabelView;
		}
		
		final View uolLabelView = mRootAppsView
				.findViewById(R.id.uol_label);
		if(uolLabelView != null && uolLabelView instanceof TextView){
			mUOLTxt = (TextView) uolLabelView;
		}
		
		// The privacy button is kept only as a local, since nothing else in the class toggles it.
		final View privacyButtonView = mRootAppsView
			.findViewById(R.id.fragment_config_social_button);
	    if(privacyButtonView != null && privacyButtonView instanceof Button){
	    	Button privacyPolicyButton = (Button) privacyButtonView;
	    	privacyPolicyButton.setOnClickListener(new OpenPrivacyPolicyClickListener());
	    }

	}

	/**
	 * Runs the social login request on a new thread so the request does not block the UI thread;
	 * its result is not checked and no view is updated here.
	 */
	private void requestLogin(int sn) {
		// The parameter is copied into a final local so the anonymous Runnable can capture it.
		final int paramSn = sn;
		Thread requestServer = new Thread(new Runnable() {
			@Override
			public void run() {
				SocialManager.requestSNLogin(paramSn, mContext, "login");
			}
		});
		requestServer.start();
	}

	private void requestLogout() {
		// Shown on the calling thread, the UI thread when a deactivate button is clicked, before
		// the worker starts.
		mProgressDialog.show();
		Thread requestServer = new Thread(new Runnable() {
			@Override
			public void run() {
				// The bookmark cache is cleared before the logout request, so it is emptied even
				// when the logout then fails.
				BookmarkManager.clearCache( mContext );
				boolean logout = SocialManager.requestSNLogout(mContext);
				Log.d(LOG_TAG, "Logout status :::: " + logout);
				// Runs whether or not the logout succeeded; the redraw also dismisses the progress
				// dialog, and false keeps the spinner hidden because the dialog already blocks the
				// screen.
				verifyCurrentStatus(mContext, false);
				// On failure the toast is posted back to the UI thread, since this code runs on
				// the worker thread.
				if(!logout){
					((Activity)mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mContext, 
								mContext.getResources().getString(R.string.social_screen_logout_error), 
								Toast.LENGTH_LONG).show();							
						}
					});					
				}

			}
		});
		requestServer.start();
	}

	/**
	 * Rebuilds the screen from the users stored in the database. The views are updated on the UI
	 * thread and the database query runs on a worker thread, so this can be called from any thread.
	 */
	public void verifyCurrentStatus(final Context context, final boolean showProgressBar) {
	
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				// With true, the rows are hidden behind the spinner until the query finishes; with
				// false, the current rows stay visible meanwhile.
				if(showProgressBar){
					mProgressBar.setVisibility(View.VISIBLE);
					mContainer.setVisibility(View.GONE);
				}

				// The database query runs on its own thread, and the view changes are posted back
				// to the UI thread in the inner Runnable.
				new Thread(new Runnable() {
					@Override
					public void run() {
				final List<SocialUserBean> users = DatabaseManager.getInstance(context)
						.selectAllUsers();
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {

				mProgressBar.setVisibility(View.GONE);
				mContainer.setVisibility(View.VISIBLE);

				if (mProgressDialog != null
						&& mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				// All three rows are first reset to the disconnected state, so a row that was
				// connected before does not stay that way; root visibility is not reset here and
				// is restored only in the no-user branch.
				mConnectFacebook.setVisibility(View.VISIBLE);
				mFacebookIcon.setVisibility(View.VISIBLE);
				mFacebookLogout.setVisibility(View.GONE);
				mFacebookUserImg.setVisibility(View.GONE);
				mFacebookSNIcon.setVisibility(View.GONE);

				mConnectTwitter.setVisibility(View.VISIBLE);
				mTwitterIcon.setVisibility(View.VISIBLE);
				mTwitterLogout.setVisibility(View.GONE);
				mTwitterUserImg.setVisibility(View.GONE);
				mTwitterSNIcon.setVisibility(View.GONE);

				mConnectUol.setVisibility(View.VISIBLE);
				mUolIcon.setVisibility(View.VISIBLE);
				mUOLLogout.setVisibility(View.GONE);
				mUolUserImg.setVisibility(View.GONE);
				mUolSNIcon.setVisibility(View.GONE);

				mTwitterTxt.setText( mContext.getString(R.string.config_social_twitter) );
				mFacebookTxt.setText( mContext.getString(R.string.config_social_facebook) );
				mUOLTxt.setText( mContext.getString(R.string.config_social_uol) );

				// Only the first stored user is shown. Example: with one Twitter user, the Twitter
				// connect button is hidden, its deactivate button, avatar and badge are shown, the
				// label becomes the user name, and the Facebook and UOL rows are hidden.
				if (users != null && users.size() > 0) {
					SocialUserBean userBean = users.get(0);

					// Enum.valueOf throws IllegalArgumentException when the stored string is not
					// exactly a constant name, and that would end this UI update before any row is
					// set.
					SocialNetworkType socialNetworkType = SocialNetworkType
							.valueOf(userBean.getSocialNetwork());
					
					ImageLoader imgLoader = ImageLoader.getInstance(mContext);
					// A default user image is set before the avatar URL is loaded.
					imgLoader.setDefaultImage(R.drawable.ic_default_user);
					
					if (socialNetworkType.equals( SocialNetworkType.FACEBOOK )) {
						mConnectFacebook.setVisibility(View.GONE);
						mFacebookLogout.setVisibility(View.VISIBLE);
						mTwitterRoot.setVisibility(View.GONE);
						mUOLRoot.setVisibility(View.GONE);
						// INVISIBLE rather than GONE keeps the icon's space in the row while the
						// avatar is shown in its place.
						mFacebookIcon.setVisibility(View.INVISIBLE);
						mFacebookUserImg.setVisibility(View.VISIBLE);
						mFacebookSNIcon.setVisibility(View.VISIBLE);
						imgLoader.displayImage(userBean.getAvatarUrl(), mFacebookUserImg) ;
						mFacebookTxt.setText( userBean.getUserName() );
					} else if (socialNetworkType.equals( SocialNetworkType.TWITTER )) {
						mConnectTwitter.setVisibility(View.GONE);
						mTwitterLogout.setVisibility(View.VISIBLE);
						mFacebookRoot.setVisibility(View.GONE);
						mUOLRoot.setVisibility(View.GONE);
						mTwitterIcon.setVisibility(View.INVISIBLE);
						mTwitterUserImg.setVisibility(View.VISIBLE);
						mTwitterSNIcon.setVisibility(View.VISIBLE);
						imgLoader.displayImage(userBean.getAvatarUrl(), mTwitterUserImg) ;
						mTwitterTxt.setText( userBean.getUserName() );
					} else if (socialNetworkType.equals( SocialNetworkType.UOLK ) || socialNetworkType.equals( SocialNetworkType.UOL)){
						mConnectUol.setVisibility(View.GONE);
						mUOLLogout.setVisibility(View.VISIBLE);
						mFacebookRoot.setVisibility(View.GONE);
						mTwitterRoot.setVisibility(View.GONE);
						mUolIcon.setVisibility(View.INVISIBLE);
						mUolUserImg.setVisibility(View.VISIBLE);
						mUolSNIcon.setVisibility(View.VISIBLE);
						imgLoader.displayImage(userBean.getAvatarUrl(), mUolUserImg) ;
						mUOLTxt.setText( userBean.getUserName() );
					}

				} else {
					// With no stored user, all three rows are shown again, which also restores
					// roots hidden by an earlier connected state.
					mFacebookRoot.setVisibility(View.VISIBLE);
					mTwitterRoot.setVisibility(View.VISIBLE);
					mUOLRoot.setVisibility(View.VISIBLE);
				}
					}
				});
					}
				}).start();
			}
		});
		

	}

	/**
	 * Sends a use-terms metrics track, then opens the browser activity at the URL configured under
	 * the privacy-policy key.
	 */
	private class OpenPrivacyPolicyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			UOLMetricsTrackerManager.getInstance().sendTrack( new LoginUserActionsMetricsTrack(LoginUserActionsMetricsTrack.LoginUserAction.USE_TERMS) );
			BrowseActivity.openBrowserActivity(mContext, UtilsConfig.getConfigURL("privacy-policy"));
		}

	}

	private class TwitterConnectListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "Twitter on checked selected!");
			UOLMetricsTrackerManager.getInstance().sendTrack( new ConfigNotLoggedUserActionsMetricsTrack( v.getContext().getString(R.string.config_social_twitter)));
			// The numeric network code is passed unchanged to SocialManager.requestSNLogin; the
			// Facebook listener passes 1.
			requestLogin(5);
		}

	}

	private class FacebookConnectListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "Facebook on checked selected!");
			UOLMetricsTrackerManager.getInstance().sendTrack( new ConfigNotLoggedUserActionsMetricsTrack( v.getContext().getString(R.string.config_social_facebook) ) );
			requestLogin(1);
		}

	}
	
	private class UOLConnectListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "UOL on checked selected!");
			UOLMetricsTrackerManager.getInstance().sendTrack( new ConfigNotLoggedUserActionsMetricsTrack( v.getContext().getString(R.string.uol) ) );
			// UOL login does not use requestLogin; the host activity is asked to start its own
			// login flow in UOL_ONLY mode.
			mHomeListener.onLoginSelected(Constants.LoginMode.UOL_ONLY);
		}
	}

	/**
	 * One listener class serves all three deactivate buttons; the logout does not depend on which
	 * row was clicked, because requestSNLogout receives only the context.
	 */
	private class SocialLogoutListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Log.d( LOG_TAG, "Social logout selected" );
			UOLMetricsTrackerManager.getInstance().sendTrack( new ConfigLoggedUserActionsMetricsTrack() );
			requestLogout();
		}
	}
}
