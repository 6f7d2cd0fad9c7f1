/*
 * Shows a sequence of downloaded advertising splash images and then opens the tutorial or the main
 * screen. If the network is up, onCreate downloads remote configuration, and every outcome of that
 * download (finish, error, timeout or exception) runs processConfig. processConfig starts the ad
 * data fetch and the other services, then decides whether a version dialog must block the app. Ad
 * data flows from DownloadJSONData through a chain of DownloadSplashDataTask runs into
 * mListPublicitySplashes, and DownloadImageTask fills mListSplashImages one image ahead of the
 * display. SplashScreenImageHandler runs the display loop on the main thread: each NEXT_PICTURE
 * message shows one image and queues the next, and NEXT_SCREEN leaves the splash.
 */
package br.org.fenletix.guiauol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.comscore.Comscore;
import br.com.obnelia.tools.comscore.model.business.config.ComscoreRemoteConfigParserHandler;
import br.com.obnelia.tools.config.IConfigurator;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.exception.ConfigException;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;
import br.com.obnelia.tools.config.model.business.config.ServicesConfigParserHandler;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.business.config.MetricsRemoteConfigParserHandler;
import br.com.obnelia.tools.request.UOLRequestSingleton;
import br.com.obnelia.tools.request.model.business.HeaderApplier;
import br.com.obnelia.tools.request.model.business.config.RequestSetupConfigParserHandler;
import br.org.fenletix.guiauol.application.GuiaUolApplication;
import br.org.fenletix.guiauol.applink.AppLinkConnection;
import br.org.fenletix.guiauol.applink.UOLSyncApplinkManager;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.enums.DeviceType;
import br.org.fenletix.guiauol.enums.ScreenSize;
import br.org.fenletix.guiauol.location.LocationService;
import br.org.fenletix.guiauol.manager.DownloadManager;
import br.org.fenletix.guiauol.manager.MapPinManager;
import br.org.fenletix.guiauol.manager.PublicityManager;
import br.org.fenletix.guiauol.manager.SharedPreferencesManager;
import br.org.fenletix.guiauol.manager.bean.PublicityBean;
import br.org.fenletix.guiauol.manager.bean.Splash;
import br.org.fenletix.guiauol.model.bean.config.app.AppConfigBean;
import br.org.fenletix.guiauol.model.bean.config.version.LastUpdateConfigBean;
import br.org.fenletix.guiauol.model.bean.config.version.RemoteBlockConfigBean;
import br.org.fenletix.guiauol.model.bean.config.version.RequiredVersionConfigBean;
import br.org.fenletix.guiauol.model.bean.config.version.VersionsConfigBean;
import br.org.fenletix.guiauol.model.business.config.AppConfigParserHandler;
import br.org.fenletix.guiauol.model.business.config.VersionConfigParserHandler;
import br.org.fenletix.guiauol.service.PingPongService;
import br.org.fenletix.guiauol.service.PublicityDatabaseService;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.DeviceInfo;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilDisplay;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilSystem;
import br.org.fenletix.guiauol.util.UtilsConfig;

import com.android.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity {

	private static final String LOG_TAG = SplashScreen.class.getSimpleName();
	
	/**
	 * Minus one is the "no dialog" marker that applyRemoteConfiguration uses while it checks the
	 * block, forced and optional rules in turn.
	 */
	private static final int DIALOG_ID_NO_DIALOG = -1;
	private static final int DIALOG_ID_CONFIG_BLOCKED = 1;
	private static final int DIALOG_ID_CONFIG_UPDATE_FORCED = 2;
	private static final int DIALOG_ID_CONFIG_UPDATE_OPTIONAL = 3;
	private static final int DIALOG_NO_INTERNET_CONNECTION = 4;

	/**
	 * Values of Message.what understood by SplashScreenImageHandler.
	 */
	private static final int MESSAGE_ID_NEXT_PICTURE = 0;
	private static final int MESSAGE_ID_NEXT_SCREEN = 1;
	
	/**
	 * Lets only the first successful DownloadSplashDataTask start an image download; after that,
	 * showNextPicture fetches each next image.
	 */
	private boolean mFirstTime = true;
	private ImageView mImageViewSplash;
	
	/**
	 * Filled in the background by DownloadSplashDataTask, one entry per run, in the order of
	 * mArrayUrls.
	 */
	private List<Splash> mListPublicitySplashes = new ArrayList<Splash>(5);

	/**
	 * Only one image download is started at a time, and the next starts only after the current
	 * image is shown, so index i here matches index i in mListPublicitySplashes.
	 */
	private List<Bitmap> mListSplashImages = new ArrayList<Bitmap>(5);
	
	/**
	 * Index of the splash to show next; it is kept across onStop, so a resumed loop continues with
	 * the following image.
	 */
	private volatile int mIntCurrentImageIndex;
	
	/**
	 * Set by DownloadJSONData on a background thread and read later by DownloadSplashDataTask.
	 */
	private JSONObject mJsonData;
	
	private ScreenSize mSize;
    
	private PublicityBean mPublicityData;
	
	/**
	 * Kept so onDestroy can cancel it.
	 */
	private DownloadJSONData mTaskDownloadURLs;
	
	private DownloadSplashDataTask mDownloadPublicitydataTask;
	
	private JSONArray mArrayUrls;
	
	private DeviceType mDeviceType;
	
	/**
	 * Entry of mArrayUrls that the next DownloadSplashDataTask reads; it is advanced in that
	 * task's onPostExecute.
	 */
	private int mCurrentDownload;
	
	/**
	 * Set in onPause and cleared at the end of onStart, so onStart can tell a first start from a
	 * return from the background.
	 */
	private boolean mIsOnBackhground;
	
	/**
	 * Stays true until showNextScreen clears it, so onStop stops the location service unless the
	 * user is moving on to the next screen.
	 */
	private boolean mFlagStopLocationService = true;
	
    /**
     * Created with the activity on the main thread, so every message is handled on the main
     * thread.
     */
    private final SplashScreenImageHandler mHandlerSplashScreen = new SplashScreenImageHandler();
    /**
     * When true, showNextScreen starts no activity and only finishes this one.
     */
    private boolean mIsLite;
    
    private boolean mIsConnected = true;
    
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The orientation is locked before the layout is inflated.
		setupScreenConfiguration();
		
		setContentView(R.layout.activity_splash_screen);
		
		// Screen size and device type are the request parameters for the ad JSON in
		// DownloadJSONData.
		mSize = UtilDisplay.getScreenSizeForServerRequests(this);
        
        mDeviceType = UtilDisplay.getDeviceTypeByScreenSize(this);
        // DeviceInfo must be filled before initConfigManager, because Configurator and the version
        // checks read the app version and platform from it.
        initializeDeviceInfo();
        
        // Phones are forced to portrait, overriding the lock chosen by setupScreenConfiguration.
        if (mDeviceType == DeviceType.PHONE){
        	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        
        initCommunication();
		
        initConfigManager();
        
        // When offline, no config is downloaded, the image view is never looked up and no loop
        // starts; the dialog's OK button and its cancel both finish the activity.
        mIsConnected = UtilNetworking.isNetworkAvailable(this);
        
        if (mIsConnected)
        {
        	mImageViewSplash =(ImageView) findViewById(R.id.image_view_splash);
        	downloadRemoteConfig();
        	Intent serviceStarter = new Intent(SplashScreen.this, LocationService.class);
            serviceStarter.setAction("ACTION_START_SERVICE");
            startService(serviceStarter);
        }else{
        	showDialog(DIALOG_NO_INTERNET_CONNECTION);
        }
        
        // Read here but used only in showNextScreen, which runs later.
        if(getIntent().hasExtra("splash_lite")) {
        	mIsLite = getIntent().getExtras().getBoolean("splash_lite",false);
        }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if(mIsConnected)
		{
			if(!mIsOnBackhground) {
				// On the first start the loop waits 5 seconds, so the config, the ad JSON and the
				// first image download race against this delay; if no bitmap is ready by then,
				// showNextPicture goes straight to the next screen.
				mHandlerSplashScreen.sendMessageDelayed(
						mHandlerSplashScreen.obtainMessage(MESSAGE_ID_NEXT_PICTURE), 5000L);
			} else {
				// The location service stopped in onStop is started again, and the loop resumes at
				// once with the next image.
				Intent serviceStarter = new Intent(SplashScreen.this, LocationService.class);
				serviceStarter.setAction("ACTION_START_SERVICE");
				startService(serviceStarter);
				mHandlerSplashScreen.sendEmptyMessage(MESSAGE_ID_NEXT_PICTURE);
			}
		}

		mIsOnBackhground = false;
		
		UOLSyncApplinkManager.getInstance().setCanStartLockScreenActivity(true);    
	}


	@Override
	protected void onPause() {
		mIsOnBackhground = true;
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Pending messages are removed so the loop does not run while stopped; onStart queues a
		// new NEXT_PICTURE.
		if(mHandlerSplashScreen.hasMessages(MESSAGE_ID_NEXT_PICTURE))
		{
			mHandlerSplashScreen.removeMessages(MESSAGE_ID_NEXT_PICTURE);
		}
		if(mHandlerSplashScreen.hasMessages(MESSAGE_ID_NEXT_SCREEN))
		{
			mHandlerSplashScreen.removeMessages(MESSAGE_ID_NEXT_SCREEN);
		}
		
		if (mFlagStopLocationService) {
			Intent serviceStarter = new Intent(SplashScreen.this, LocationService.class);
	        serviceStarter.setAction("ACTION_STOP_SERVICE");
			startService(serviceStarter);
		}
		
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Tasks later in the splash chain and the image tasks are not held in fields, so only
		// these two can be cancelled here.
		if (mTaskDownloadURLs != null && !mTaskDownloadURLs.isCancelled())
		{
			mTaskDownloadURLs.cancel(true);
		}
		if (mDownloadPublicitydataTask != null && !mDownloadPublicitydataTask.isCancelled())
		{
			mDownloadPublicitydataTask.cancel(true);
		}
		super.onDestroy();
	}
	
	
    /**
     * Runs once the remote config attempt ends, whatever the outcome. applyRemoteConfiguration
     * comes last, so its dialog decision reads the beans that the config handlers have just
     * filled.
     */
    private void processConfig() {
    	initAds();

        initMetricsTracker();

        initComscore();
        
        initPingPongService();
        
        initMapPingManager();
        
        applyRemoteConfiguration();
	}

    /**
     * Checks run in priority order and at most one dialog is chosen: a remote block wins over a
     * forced update, which wins over an optional update. Any dialog sets the interrupt first, so
     * no queued splash message can move past it. With no dialog, the loop that onStart queued goes on.
     */
    private void applyRemoteConfiguration() 
    {
    	VersionsConfigBean versionBean = (VersionsConfigBean) UOLConfigManager.getInstance().getBean(VersionsConfigBean.class);
		int dialogId = DIALOG_ID_NO_DIALOG;
		
		if (versionBean.getRemoteBlock().isEnabled())
		{
			mHandlerSplashScreen.setInterrupt(true);
			dialogId = DIALOG_ID_CONFIG_BLOCKED;
		}
		
		if (dialogId == DIALOG_ID_NO_DIALOG) {
			String appVersion = DeviceInfo.getInstance().getAppVersion();
			String requiredVersion = versionBean.getRequiredVersion().getVersion();
			// A forced update is needed when the required version compares greater than the
			// installed one.
			if (UtilSystem.compareVersionString(requiredVersion, appVersion) > 0)
			{
				mHandlerSplashScreen.setInterrupt(true);
				dialogId = DIALOG_ID_CONFIG_UPDATE_FORCED;
			}
		}
		
		if (dialogId == DIALOG_ID_NO_DIALOG)
		{
			LastUpdateConfigBean lastUpdateConfigBean = versionBean.getLastUpdate();
			String appVersion = DeviceInfo.getInstance().getAppVersion();
			String lastUpdateVersion = lastUpdateConfigBean.getVersion();
			if (UtilSystem.compareVersionString(lastUpdateVersion, appVersion) > 0) 
			{
				// The repeat value is in seconds. The optional dialog shows only if that much time
				// has passed since it was last shown.
				if (hasToDisplayRecurrentDialog(lastUpdateConfigBean.getRepeat()))
				{
					// The time is saved before the dialog appears, so dismissing or cancelling it
					// still counts as a display.
					saveRecurrentDialogDisplayTime();
					
					mHandlerSplashScreen.setInterrupt(true);
					dialogId = DIALOG_ID_CONFIG_UPDATE_OPTIONAL;
				}
			}
		}
		
		
		if (dialogId == DIALOG_ID_NO_DIALOG)
		{
			mHandlerSplashScreen.setInterrupt(false);
		} else
		{
			showDialog(dialogId);
		}
	}

	// Locks the activity to the orientation it was started in
	private void setupScreenConfiguration() {
		// Below Honeycomb no orientation is requested here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int rotation = display.getRotation();
			int orientation = getResources().getConfiguration().orientation;
			switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				// In portrait, a rotation of 90 degrees is treated as reverse portrait, and any
				// other rotation as normal portrait.
				if (rotation == Surface.ROTATION_90) {
					setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				} else {
					setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				// In landscape, a rotation of 0 gives normal landscape, and any other rotation
				// gives reverse landscape.
				if(rotation == Surface.ROTATION_0) {
					setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
				break;

			// An undefined orientation falls back to landscape.
			default:
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}
	
	/**
	 * Builds the dialogs requested through showDialog, using title, message and URL from
	 * VersionsConfigBean. Each dialog finishes the activity when it is cancelled, and an unknown
	 * id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		VersionsConfigBean versionBean = (VersionsConfigBean) UOLConfigManager.getInstance().getBean(VersionsConfigBean.class);
		
		switch (id)
		{
			case DIALOG_ID_CONFIG_BLOCKED:
			{
				RemoteBlockConfigBean remoteBlockConfigBean = versionBean.getRemoteBlock();
				
				builder.setTitle(remoteBlockConfigBean.getTitle());
				builder.setMessage(remoteBlockConfigBean.getMessage());

				builder.setOnCancelListener(new CancelListener());

				dialog = builder.create();
				break;
			}
			case DIALOG_ID_CONFIG_UPDATE_FORCED:
			{
				final RequiredVersionConfigBean requiredVersionConfigBean = versionBean.getRequiredVersion();
				
				builder.setTitle(requiredVersionConfigBean.getTitle());         
				builder.setMessage(requiredVersionConfigBean.getMessage());
				
				builder.setOnCancelListener(new CancelListener());
				
				// The forced update offers only this button, so the user cannot continue past it;
				// it opens the configured URL and finishes.
				builder.setNeutralButton(R.string.update_app, new DialogInterface.OnClickListener() {

		            public void onClick(DialogInterface dialog, int id) {
		                startViewIntentForURL(requiredVersionConfigBean.getUrl());
		                dialog.dismiss();
		                SplashScreen.this.finish();
		            }
		        });

				dialog = builder.create();
				break;
			}
			case DIALOG_ID_CONFIG_UPDATE_OPTIONAL:
			{
				final LastUpdateConfigBean lastUpdateConfigBean = versionBean.getLastUpdate();

				builder.setTitle(lastUpdateConfigBean.getTitle());
				builder.setMessage(lastUpdateConfigBean.getMessage());

				builder.setOnCancelListener(new CancelListener());

				builder.setPositiveButton(R.string.update_app, new DialogInterface.OnClickListener() {

		            public void onClick(DialogInterface dialog, int id) {
		            	startViewIntentForURL(lastUpdateConfigBean.getUrl());
		                dialog.dismiss();
		                SplashScreen.this.finish();
		            }
		        });

				builder.setNegativeButton(R.string.continue_without_update, new DialogInterface.OnClickListener() {

		            public void onClick(DialogInterface dialog, int id) {
		                dialog.dismiss();
		                // While the interrupt was set, the handler consumed queued messages
		                // without acting on them, so the loop must be restarted with a new
		                // NEXT_PICTURE.
		                mHandlerSplashScreen.setInterrupt(false);
		        		mHandlerSplashScreen.sendMessage(mHandlerSplashScreen.obtainMessage(MESSAGE_ID_NEXT_PICTURE));
		            }
		        });

				dialog = builder.create();
				break;
			}
			case DIALOG_NO_INTERNET_CONNECTION:{
				builder.setTitle(getString(R.string.alert_dialog_title));
				builder.setMessage(getString(R.string.no_internet_connection));
				
				builder.setOnCancelListener(new CancelListener());
				
				builder.setNeutralButton(R.string.word_ok, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                    dialog.dismiss();
	                    finish();
	                }
	            });

				dialog = builder.create();
				break;
			}
		 default: break;
		}
		
		return dialog;
	}

	/**
	 * Fetches the ad JSON off the main thread and extracts the URL array and the PublicityBean.
	 * The Boolean result is always null and is not used.
	 */
	private class DownloadJSONData extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {

			mJsonData = PublicityManager.getPublicityJsonData(mSize, mDeviceType);
			
			if (mJsonData!= null) {
				Log.d(LOG_TAG, mJsonData.toString());
				mArrayUrls = PublicityManager.getArraysUrl(mJsonData);
				mPublicityData =  PublicityManager.getPublicityBeanFromJson(mJsonData);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// With parsed ad data, the view takes the configured background colour and the bean is
			// passed to PublicityDatabaseService.
			if(mPublicityData != null){
				mImageViewSplash.setBackgroundColor(mPublicityData.getColorBackground());

				Intent intent = new Intent(SplashScreen.this, PublicityDatabaseService.class);
				intent.putExtra("publicity", mPublicityData);
				startService(intent);
			}
			
			// The splash chain starts even when no JSON arrived; in that case its first run finds
			// no data and reports failure.
			mDownloadPublicitydataTask = new DownloadSplashDataTask();
			mDownloadPublicitydataTask.execute();
		}
	}

	/**
	 * Each run turns one entry of mArrayUrls, at index mCurrentDownload, into a Splash, and then
	 * starts the next run from onPostExecute.
	 */
	private class DownloadSplashDataTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... v) {
			Boolean downloadSuccessfull = true;
			if (mJsonData != null && mArrayUrls != null && mArrayUrls.length() > mCurrentDownload && mPublicityData != null) {
				try {
					JSONObject objUrl = mArrayUrls.getJSONObject(mCurrentDownload);
					Splash splash = PublicityManager.getDataSplash(mJsonData, mPublicityData, objUrl, SplashScreen.this);
					if (splash != null) {
						mListPublicitySplashes.add(splash);
					}
				} catch (JSONException e) {
					Log.e(LOG_TAG, "Error getting JSON object");
					e.printStackTrace();
				}
			}
			// Success means the list holds at least one entry so far, not that this run added one;
			// once one entry exists, every later run reports true.
			if (mListPublicitySplashes.size()<1) {
				Log.e(LOG_TAG, "No publicity splash");
				downloadSuccessfull = false;
			}

			return downloadSuccessfull;
		}

		@Override
		protected void onPostExecute(Boolean downlodSuccessfull) {
			// Starts the download of the first image, index 0, exactly once.
			if (downlodSuccessfull && mFirstTime) {
				mFirstTime = false;
				downloadNextSplashImage(mListPublicitySplashes.get(mIntCurrentImageIndex));
			}

			// Fetches the next splash entry, up to 5 in total
			if (mArrayUrls != null && mArrayUrls.length() > ++mCurrentDownload && mCurrentDownload < 5) {
				new DownloadSplashDataTask().execute();
			}
		}
	}
	
	/**
	 * Shows the bitmap for the current index and queues the next step. If that bitmap has not
	 * arrived yet or its download failed, the loop ends and moves to the next screen.
	 */
	private void showNextPicture() {
		Bitmap currentImage = null;
		if(mIntCurrentImageIndex < mListSplashImages.size()){
			currentImage = mListSplashImages.get(mIntCurrentImageIndex);
		}

		if(currentImage!= null) 
		{
			// The first image sets the scale type; on phones the top padding is also reduced by
			// the status bar height.
			if(mIntCurrentImageIndex == 0)
			{
				mImageViewSplash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	            if (mDeviceType == DeviceType.PHONE){
	            	int padBotton = mImageViewSplash.getPaddingBottom();
	        		int padTop = mImageViewSplash.getPaddingTop();
	        		int padLeft = mImageViewSplash.getPaddingLeft();
	        		int padRight = mImageViewSplash.getPaddingRight();
	        		padTop -= UtilDisplay.getStatusBarHeigth(this);

	        		mImageViewSplash.setPadding(padLeft, padTop, padRight, padBotton);
	            }
			}
			mImageViewSplash.setImageBitmap(currentImage);
			// Impression reporting runs in the background for the entry that was just shown.
			new ReportSplashShownTask().execute(mListPublicitySplashes.get(mIntCurrentImageIndex));
			mIntCurrentImageIndex++;
			Log.d(LOG_TAG, "mListPublicitySplashes.size() == "+mListPublicitySplashes.size());

			// Prefetches the following image while the current one is on screen.
			if (mIntCurrentImageIndex < mListPublicitySplashes.size()) {
				downloadNextSplashImage(mListPublicitySplashes.get(mIntCurrentImageIndex));
			}
			
			long splashTime = 3000L;
			// The display time is given in seconds; for example, 2.5 becomes 2500 ms. Without ad
			// data the time is 3 seconds.
			if(mPublicityData != null) splashTime = (long) (mPublicityData.getTimeSplashDisplay() * 1000.0);
			
			mHandlerSplashScreen.sendMessageDelayed(
					mHandlerSplashScreen.obtainMessage(MESSAGE_ID_NEXT_PICTURE), splashTime);
		} else {
			mHandlerSplashScreen.sendMessage(mHandlerSplashScreen.obtainMessage(MESSAGE_ID_NEXT_SCREEN));
		}
	}

	/**
	 * Decides where to go after the splash, records the navigation state and finishes the activity
	 * in every case.
	 */
	private void showNextScreen() {
		Log.d(LOG_TAG, "Image display finished!");

		boolean hasToShowTutorial = false;
		Intent startIntent = null;

		DatabaseManager dbManager = DatabaseManager.getInstance(getApplicationContext());

		String selectedCity = dbManager.retrieveSetting("selected_city");
		
        // The tutorial is chosen only when a city is already stored and the showedTutorial flag is
        // still false.
        if (selectedCity == null || UtilString.STR_EMPTY.equals(selectedCity) || 
        		SharedPreferencesManager.readPreferenceBoolean(this, "showedTutorial", false) == true) { 
        	hasToShowTutorial = false;
        } else {
        	hasToShowTutorial = true;
        }
		
		// The stored city is then set to CityUtil.CITY_SAO_PAULO, after the tutorial decision has
		// read it.
		dbManager.updateSetting("selected_city",
				CityUtil.CITY_SAO_PAULO);

		AppLinkConnection.startSyncProxyService();

		// Keeps onStop from stopping the location service during this transition.
		mFlagStopLocationService = false;

		if(!mIsLite){
            if(hasToShowTutorial){
                startIntent = new Intent(SplashScreen.this, TutorialActivity.class);
            }else{
            	if(mDeviceType == DeviceType.TABLET){
                    startIntent = new Intent(SplashScreen.this, MainActivityTablet.class); 
            	}else{
            		startIntent = new Intent(SplashScreen.this, MainActivityPhone.class);
            	}
                startIntent.putExtra("fragment_name", "home");
                // The flag is written only on the main-screen path, so a user sent to the tutorial
                // still has it false.
                SharedPreferencesManager.writePreferenceBoolean(SplashScreen.this, 
                		"showedTutorial", true);
            }

            startActivity(startIntent);
        }
		
		// Written on every path, including lite mode.
		SharedPreferencesManager.writePreferenceLong(this,
				"expired_timer", -1L);
		finish();
	}
	private void startViewIntentForURL(String url) {
        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        startActivity(localIntent);
    }
	
	/**
	 * The interval is in seconds; multiplying by 1000L makes the product a long, so large
	 * intervals do not overflow int. With a last display at t and an interval of 3600, the result
	 * is true only when more than 3,600,000 ms have passed since t.
	 */
	private boolean hasToDisplayRecurrentDialog(int interval) {
		long lastDisplayTime = SharedPreferencesManager.readPreferenceLong(this, "config_repeat_check_time");
		return (System.currentTimeMillis() - lastDisplayTime) > interval * 1000L;
	}
	
	private void saveRecurrentDialogDisplayTime() {
		SharedPreferencesManager.writePreferenceLong(this, "config_repeat_check_time", System.currentTimeMillis());
	}
	
	/**
	 * mInterrupt is volatile; while it is set, incoming messages are consumed and dropped, not
	 * deferred.
	 */
	private class SplashScreenImageHandler extends Handler {

		private volatile boolean mInterrupt;

		void setInterrupt(boolean interrupt) {
			mInterrupt = interrupt;
		}

		@Override
		public void handleMessage(Message msg) {
			if (!mInterrupt) {
				switch (msg.what) {
				case MESSAGE_ID_NEXT_PICTURE:
					showNextPicture();
					break;

				case MESSAGE_ID_NEXT_SCREEN:
					showNextScreen();			
					break;
				}
			}
		}
	}

	/**
	 * Downloads one splash bitmap; it is appended to mListSplashImages on the main thread only
	 * when it is not null.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... imageUrl) {
			Bitmap image = null;

			if (!this.isCancelled()) {
				Log.d(LOG_TAG, "Tentando baixar a imagem");
				image = DownloadManager.downloadBitmapFromURL(imageUrl[0]);
			} else {
				Log.d(LOG_TAG, "estava cancelado");
			}

			if (image != null) {
				Log.d(LOG_TAG, "download da imagem retornou resultados");
			} else{
				Log.d(LOG_TAG, "download da imagem não retornou");
			}

			return image;
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			// A failed download appends nothing, so the list stays short and showNextPicture ends
			// the loop at that index.
			if(image != null){
				mListSplashImages.add(image);
				if (mListSplashImages != null) { 
					Log.d(LOG_TAG, "adicionado imagem total ="+mListSplashImages.size());
				}
			}
		}
	}

	private void downloadNextSplashImage(Splash splash) {
		// The portrait image URL is always used, whatever the orientation.
		new DownloadImageTask().execute(splash.getUrlImageSrcPortrait());
	}

	/**
	 * Sends a GET to each non-empty tracking URL of the splash that was shown; the responses are
	 * not used.
	 */
	private class ReportSplashShownTask extends AsyncTask<Splash, Void, Void> {

		@Override
		protected Void doInBackground(Splash... splash) {

			Splash splashData = splash[0];

			if(splashData != null){
				if(splashData.getUrlSmartCountPortrait() != null && splashData.getUrlSmartCountPortrait().length() > 0)
				{
					UtilNetworking.makeHttpGetRequest(splashData.getUrlSmartCountPortrait());
				}

				if(splashData.getUrlTrackingPortrait() != null && splashData.getUrlTrackingPortrait().length() > 0)
				{
					UtilNetworking.makeHttpGetRequest(splashData.getUrlTrackingPortrait());

				}
			}

			return null;
		}
	}
	
	/**
	 * Attached to every dialog, so the back key closes the whole splash activity.
	 */
	private class CancelListener implements DialogInterface.OnCancelListener {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			SplashScreen.this.finish();
		}
	}

	private void initializeDeviceInfo() {
		// This is a fallback for callers that run before onCreate sets the device type.
		if (mDeviceType == null) {
			mDeviceType = UtilDisplay.getDeviceTypeByScreenSize(this);
		}
		String displayDensity = UtilDisplay.getDisplayDensity(this);
		String appVersion = UtilSystem.getApplicationVersionName(getApplicationContext());
		String appPlatform = mDeviceType.getValue();
		DeviceInfo.getInstance().initialiseDeviceInfo(displayDensity, appVersion, appPlatform);
	}
	
	private void initCommunication() {
        UOLComm.getInstance().initialize(GuiaUolApplication.getInstance());        
        UOLRequestSingleton.getInstance().initialize(GuiaUolApplication.getInstance());
        
        // The communication cache is cleared on every launch of the splash.
        UOLComm.getInstance().clearCache();
        
        VolleySingleton.getInstance().setHeadersApplierInterface(new HeaderApplier());
	}
	
	private void initConfigManager() 
	{	
        UOLConfigManager configManager = UOLConfigManager.getInstance();
        
        // Handlers are registered before downloadRemoteConfig runs. Each one parses its part of
        // the config into a bean that is later fetched with getBean.
        configManager.initUOLConfig(this, new Configurator());
        configManager.registerConfigHandler(new RequestSetupConfigParserHandler());
        configManager.registerConfigHandler(new VersionConfigParserHandler());
        configManager.registerConfigHandler(new MetricsRemoteConfigParserHandler());
        configManager.registerConfigHandler(new ComscoreRemoteConfigParserHandler());

        configManager.registerConfigHandler(new ServicesConfigParserHandler());  
        
        configManager.registerConfigHandler(new AppConfigParserHandler());
	}
	
	private void initAds() 
	{
		mTaskDownloadURLs = new DownloadJSONData();
		mTaskDownloadURLs.execute();
	}
	
	private void initMetricsTracker() {
		UOLMetricsTrackerManager.getInstance().init(GuiaUolApplication.getInstance().getApplicationContext());
	}
	
	private void initComscore() {
		Comscore.getInstance().init(Constants.COMSCORE_SEED, this);
	}
	
	private void initPingPongService(){
		// The ping URL is saved under this key before the service is started.
		SharedPreferencesManager.writePreferenceString(this, "KEY_PREFERENCE_UOL_PING_SERVICE", UtilsConfig.getConfigURL("uol-ping"));
			
		Intent pingPongServiceStarter = new Intent(SplashScreen.this, PingPongService.class);
		pingPongServiceStarter.setAction("ACTION_START_SERVICE");
		startService(pingPongServiceStarter);
	}
	
	private void initMapPingManager() {
		// Any previous instance is disposed so the pins are rebuilt from the current config and
		// city.
		if(MapPinManager.isInitialized()) MapPinManager.dispose();
		
		String city = CityUtil.retrieveSelectedCity(getApplicationContext());
		
		AppConfigBean appConfigBean = (AppConfigBean) UOLConfigManager.getInstance().getBean(AppConfigBean.class);

		MapPinManager.InitializeMapPinManager(appConfigBean.getMapPinsConfigBean().getMapPinsList(), city, UtilDisplay.getDisplayMetricsDensity(this));
		
	}
	
	private void downloadRemoteConfig() 
	{	
		try {
			// The cached remote config is removed first, so processConfig asks for a fresh copy.
			RemoteConfigBO.removeRemoteConfigCache(this);
			UOLConfigManager.getInstance().processConfig("local.config.applier",
					"remote.config.applier", 
					false,
					false,
					new ConfigListener());
		} catch (ConfigException e) {
			Log.w(LOG_TAG, "Erro ao processar o config remoto", e);
			// When processing throws, the app continues with whatever configuration is available.
			processConfig();
		}
	}
	
	/**
	 * Identifies the app, its version and its platform to the config manager, using values taken
	 * from DeviceInfo.
	 */
	private static class Configurator implements IConfigurator
	{
		@Override
		public String getApplicationName() {
			return "guia-uol";
		}

		@Override
		public String getAppVersion() {
			return DeviceInfo.getInstance().getAppVersion();
		}
		
		@Override
		public String getAppPlatform() {
			return DeviceInfo.getInstance().getAppPlatform();
		}
	}
	
	/**
	 * Finish, error and timeout all lead to processConfig, so the splash continues even when the
	 * remote config is unavailable.
	 */
	private final class ConfigListener implements UOLConfigManager.FinishLoadRemoteConfigListener 
	{	
		@Override
		public void onFinish() {
			processConfig();
		}
		
		@Override
		public void onError(int responseCode, UOLCommRequestException e) {
			Log.e(LOG_TAG, "Erro ao fazer o download do config remoto", e);
			processConfig();
		}
		
		@Override
		public void onTimeout() {
			Log.e(LOG_TAG, "Timeout ao fazer o download do config remoto");
			processConfig();
		}
	};
}
