/*
 * Shows publicity in a WebView, either a banner or a "selo". loadBannerImage and loadSeloImage
 * each install their own WebViewClient, cancel any running RetrieveAndLoadTemplateTask and start a
 * new one. The task runs in the background: it reads an image URL from the publicity database and
 * a cached HTML template, puts the URL into the template, and onPostExecute loads the result as
 * HTML. A banner falls back to a local asset HTML chosen by screen size and orientation when
 * offline, after a load error, or before the first task starts. Touches set clickedBanner, and the
 * banner client uses it to open BrowseActivity.
 */
package br.org.fenletix.guiauol.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.org.fenletix.guiauol.BrowseActivity;
import br.org.fenletix.guiauol.database.PublicityDatabaseManager;
import br.org.fenletix.guiauol.enums.DeviceType;
import br.org.fenletix.guiauol.enums.PublicityType;
import br.org.fenletix.guiauol.manager.PublicityManager;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilDisplay;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;

public class BannerView extends WebView {
	
	private static final String LOG_TAG = BannerView.class.getSimpleName();
	private static final String MIME_TYPE = "text/html";
	/**
	 * Prefix for the app's asset folder; loadDefaultBanner appends one of the file names below.
	 */
	private static final String ASSET_PATH = "file:///android_asset/";
	
	// phone file names	
	private static final String ASSET_BANNER_FILE_PHONE_SMALL = "UOL_banner_240X38.html";
	private static final String ASSET_BANNER_FILE_PHONE_MEDIUM = "UOL_banner_320X50.html";
	private static final String ASSET_BANNER_FILE_PHONE_HIGH = "UOL_banner_480X75.html";
	
	// tablet file names
	private static final String ASSET_BANNER_FILE_TABLET_SMALL_PORTRAIT = ASSET_BANNER_FILE_PHONE_HIGH;
	/**
	 * loadDefaultBanner picks the tablet files by screen size and orientation; the small portrait
	 * tablet case reuses the phone high file.
	 */
	private static final String ASSET_BANNER_FILE_TABLET_SMALL_LANDSCAPE = "UOL_banner_994X70.html";
	private static final String ASSET_BANNER_FILE_TABLET_HIGH_PORTRAIT = "UOL_banner_770X72.html";
	private static final String ASSET_BANNER_FILE_TABLET_HIGH_LANDSCAPE = "UOL_banner_1250X72.html";
	
	/**
	 * Set through setBannerViewListener; both clients check it for null before notifying.
	 */
	private BannerViewListener mListener = null;
	
	/**
	 * One client per publicity type, created once; whichever load method ran last decides which
	 * client is installed.
	 */
	private BannerWebClient webClientBanner = null;
	private SeloWebClient webClientSelo = null;
	
	// last template html loaded, reloaded after the browser is opened
	private String mTemplateData = null;
	/**
	 * Computed once in the constructor and read by the background task; loadDefaultBanner queries
	 * the device type again on each call instead.
	 */
	private DeviceType deviceType;
	
	// AsyncTask responsible for loading the banner template from
	// database/file
	private RetrieveAndLoadTemplateTask loadTask = null;
	
	/**
	 * Written by the background task as the filled image URL, parameters included; canOpenBrowser
	 * compares against it so the request for the image itself never opens the browser.
	 */
	public String mBannerImageUrl; 
	// used to identify when the banner was clicked or touched
	public boolean clickedBanner;

	/**
	 * Used for the database, network checks, display queries and for launching BrowseActivity.
	 */
	private Context mContext;
	
	/**
	 * Set the banner view configurations.
	 * 
	 * @param context
	 *        the context.
	 */
	public BannerView(final Context context) {
		super(context);
		this.mContext = context;
		
		// JavaScript stays enabled for the loaded HTML, while saving passwords and form data is
		// turned off.
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setSavePassword(false);
		this.getSettings().setSaveFormData(false);
		
		this.webClientBanner = new BannerWebClient();
		this.webClientSelo = new SeloWebClient();
		
		// touch listener to detect when the banner was clicked or touched
		this.setOnTouchListener(new BannerOnTouchListener());
		
		// Fixed for the view's lifetime, so a later change in device type is not seen by the
		// template task.
		this.deviceType = UtilDisplay.getDeviceTypeByScreenSize(context);
	}
	
	/**
	 * Set the banner view configurations.
	 * 
	 * @param context
	 *            the context.
	 * @param paramAttributeSet
	 *            the attribute set.
	 */
	public BannerView(final Context context, final AttributeSet paramAttributeSet) {
		// Constructor used when the view is inflated from a layout; it does the same setup as the
		// one-argument constructor.
		super(context, paramAttributeSet);
		this.mContext = context;
		
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setSavePassword(false);
		this.getSettings().setSaveFormData(false);
		
		this.webClientBanner = new BannerWebClient();
		this.webClientSelo = new SeloWebClient();

		// touch listener to detect when the banner was clicked or touched
		this.setOnTouchListener(new BannerOnTouchListener());
		
		this.deviceType = UtilDisplay.getDeviceTypeByScreenSize(context);
	}
	
	/**
	 * When online, the banner client is installed before any content loads, so errors and clicks
	 * on both the default asset and the template go through it.
	 */
	public void loadBannerImage() {
		// network available: load the stored banner template
		if (UtilNetworking.isNetworkAvailable(this.mContext)) {
			this.setWebViewClient(this.webClientBanner);
			
			// loads default banner image until the template is ready
			if (this.loadTask == null) {
				// loadTask is only null before the first call, so the asset banner is shown once;
				// later calls keep the current content until the new template arrives.
				this.loadDefaultBanner();
			}
			
			// A cancelled AsyncTask does not run onPostExecute, so a stale task cannot overwrite
			// the newer template.
			if (this.loadTask != null && !this.loadTask.isCancelled()) {
				this.loadTask.cancel(true);
			}
			
			// prepare the banner template in background before calling the
			// webview loadData method.
			this.loadTask = new RetrieveAndLoadTemplateTask();
			// An AsyncTask instance can execute only once, so every call creates a new one.
			this.loadTask.execute(PublicityType.BANNER);		
		} else {
			// load default banner
			loadDefaultBanner();
		}
	}
	
	/**
	 * Unlike the banner, the selo has no asset fallback: without a network the view is simply
	 * hidden.
	 */
	public void loadSeloImage() {	
		if (UtilNetworking.isNetworkAvailable(this.mContext)){
		this.setWebViewClient(this.webClientSelo);

		if (this.loadTask != null && !this.loadTask.isCancelled()) {
			this.loadTask.cancel(true);
		}

		// prepare the selo template in background before calling the
		// webview loadData method.
		this.loadTask = new RetrieveAndLoadTemplateTask();
		this.loadTask.execute(PublicityType.SELO);
		}else {
			this.setVisibility(View.GONE);
		}
	}

	public void setBannerViewListener(final BannerViewListener bannerViewListener) {
		this.mListener = bannerViewListener;
	}
	
	/**
	 * Expects a decimal colour int in the database; for example "-16777216" parses to 0xFF000000,
	 * opaque black.
	 */
	private void setBackgroundColour() {
		PublicityDatabaseManager dbManager = PublicityDatabaseManager.getInstance(mContext);
		// get the publicity key for the banner background colour.
		String bannerBackgroundColour = dbManager.retrievePublicity("banner_background_colour");
		if( bannerBackgroundColour != null && bannerBackgroundColour.length() > 0 ) {
			try {
				int bannerBackgroundColourInt = Integer.parseInt(bannerBackgroundColour);
				this.setBackgroundColor(bannerBackgroundColourInt);
			}
			catch ( NumberFormatException nfe ) {
				// A non-numeric value is only logged, leaving the current background in place.
				Log.d(LOG_TAG, "Error formatting background colour retrieved from database.");
			}
		}
	}
	
	// WebView touch listener - detect when banner was clicked or touched
	private class BannerOnTouchListener implements OnTouchListener {
		/**
		 * Every touch event marks the banner as touched. DOWN and UP return false so the WebView
		 * still receives taps; any other action, such as MOVE, is consumed and never reaches the
		 * WebView.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// sets clickedBanner to true when the user touches the banner
			BannerView.this.clickedBanner = true;
			// do not consume up and down events
			return event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_DOWN ? false
					: true;
		}
	}
	
	// WebViewClient responsible for receiving notifications when the webview
	// finished loading a web page
	private class BannerWebClient extends WebViewClient {
		/**
		 * A failed load drops the pending template task and shows the asset banner instead.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (BannerView.this.loadTask != null
					&& !BannerView.this.loadTask.isCancelled()) {
				BannerView.this.loadTask.cancel(true);
			}

			view.stopLoading();

			BannerView.this.loadDefaultBanner();
		}

		/**
		 * Runs for both the asset banner and the filled template, making the view visible and
		 * notifying the listener each time.
		 */
		@Override
		public void onPageFinished(WebView webView, String url) {
			Log.d(LOG_TAG, "Finished loading page");
			if (webView.getVisibility() != VISIBLE) {
				webView.setVisibility(VISIBLE);
			}
			if (BannerView.this.mListener != null) {
				BannerView.this.mListener.onBannerFinished((BannerView) webView, url);
			}

		}

		/**
		 * Returning true stops the WebView from navigating; when false is returned it loads the
		 * URL itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(LOG_TAG, "shouldOverrideUrlLoading: " + url);
			return verifyToOpenBrowserActivity(view, url);
		}

		/**
		 * Every resource request is checked too, so a click that fetches a resource instead of
		 * navigating can still open the browser; the result is ignored here.
		 */
		@Override
		public void onLoadResource(WebView view, String url) {
			Log.d(LOG_TAG, "onLoadResource: " + url);
			verifyToOpenBrowserActivity(view, url);
		}

		/**
		 * For example, after a touch clickedBanner is true; a URL that differs from
		 * mBannerImageUrl then resets the flag, stops loading, restores the template, opens
		 * BrowseActivity and returns true. Without a touch, or for the image URL itself, it
		 * returns false.
		 */
		private boolean verifyToOpenBrowserActivity(WebView view, String url) {
			boolean result = true;
			Log.d(LOG_TAG, "verifyToOpenBrowserActivity - clickedBanner: "
					+ clickedBanner);
			if (canOpenBrowser(url)) {
				// canOpenBrowser only passes when the flag is true, so toggling sets it to false
				// and one touch opens at most one browser.
				clickedBanner = !clickedBanner;
				view.stopLoading();

				// restore the template in the banner
				if (UtilString.isStringNotEmpty(mTemplateData)) {
					// Reloads the saved template so the banner shows the ad again instead of a
					// stopped, partial page.
					view.loadDataWithBaseURL(UtilString.STR_EMPTY, mTemplateData,
							MIME_TYPE, "ISO-8859-1", UtilString.STR_EMPTY);
				}

				BrowseActivity.openBrowserActivity(mContext, url);
			} else {
				result = false;
			}
			return result;
		}

		private boolean canOpenBrowser(String url) {
			return clickedBanner && mBannerImageUrl != null
					&& !mBannerImageUrl.equals(url);
		}

	}
	
	private class SeloWebClient extends WebViewClient {
		
		/**
		 * Lets the onPageFinished that follows an error be skipped, so a selo hidden on error is
		 * not shown again.
		 */
		private boolean errorOccurred = false;

		public SeloWebClient() {
			super();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (BannerView.this.loadTask != null
					&& !BannerView.this.loadTask.isCancelled()) {
				BannerView.this.loadTask.cancel(true);
			}
			view.stopLoading();
			view.setVisibility(GONE);
			errorOccurred = true;			
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			if (errorOccurred) {
				// Resets the flag so the next successful load is shown normally.
				errorOccurred = false;
			} else {
				if (webView.getVisibility() != VISIBLE) {
					webView.setVisibility(VISIBLE);
				}
				if (BannerView.this.mListener != null) {
					BannerView.this.mListener.onBannerFinished((BannerView) webView, url);
				}
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The selo never navigates inside the WebView and, unlike the banner, never opens the
			// browser.
			return true;
		}
	}
	
	// AsyncTask that fills the template html with the image url stored in the
	// database and loads it into the BannerView
	private class RetrieveAndLoadTemplateTask extends
			AsyncTask<PublicityType, Void, String> {

		@Override
		protected String doInBackground(PublicityType... params) {
			// Only the first argument is read; both load methods pass exactly one type.
			PublicityType type = params[0];
			String imageUrl = null;
			String templateData = null;
			PublicityDatabaseManager dbManager = null;

			// Tablets use a database field and cache file for the current orientation; any other
			// device type always uses the portrait ones.
			if (deviceType == DeviceType.TABLET) {
				switch (UtilDisplay.getScreenOrientation(mContext)) {
				case PORTRAIT:
					// try to retrieve portrait file
					try {
						dbManager = PublicityDatabaseManager.getInstance(mContext);
						imageUrl = dbManager
								.retrievePublicity(PublicityManager.getDbFieldImageUrlPortrait(type));

						// The template file is read only when an image URL is stored, so
						// templateData stays null otherwise.
						if (imageUrl != null && imageUrl.length() > 0) {
							String fileName = PublicityManager
									.getTemplateCacheFileNamePortrait(type);
							templateData = PublicityManager
									.readTemplateFileContent(fileName, mContext);
						}			
					} catch (Exception e) {
						// Failures are logged and leave templateData null, so onPostExecute loads
						// nothing and the current content stays.
						Log.e(LOG_TAG,
								"Error retrieving database instance: " + e.getMessage());
					}

					break;
				case LANDSCAPE:
					// try to retrieve landscape file
					try {
						dbManager = PublicityDatabaseManager.getInstance(mContext);
						imageUrl = dbManager.retrievePublicity(PublicityManager
								.getDbFieldImageUrlLandscape(type));
						if (imageUrl != null && imageUrl.length() > 0) {
							String fileName = PublicityManager
									.getTemplateCacheFileNameLandscape(type);
							templateData = PublicityManager
									.readTemplateFileContent(fileName, mContext);
						}
					} catch (Exception e) {
						Log.e(LOG_TAG,
								"Error retrieving database instance: " + e.getMessage());
					}

					break;
				// Any other orientation leaves both values null.
				default:
					break;
				}
			} else {
				// try to retrieve the portrait file
				try {
					dbManager = PublicityDatabaseManager.getInstance(mContext);
					imageUrl = dbManager.retrievePublicity(PublicityManager
							.getDbFieldImageUrlPortrait(type));
					if (imageUrl != null && imageUrl.length() > 0) {
						String fileName = PublicityManager
								.getTemplateCacheFileNamePortrait(type);
						templateData = PublicityManager
								.readTemplateFileContent(fileName, mContext);
					}
				} catch (Exception e) {
					Log.e(LOG_TAG,
							"Error retrieving database instance: " + e.getMessage());
				}
			}

			// fill the template only if the task is still running and both values exist
			if (!isCancelled() && templateData != null
					&& templateData.length() > 0 && imageUrl != null
					&& imageUrl.length() > 0) {
				// Request parameters are appended to the stored URL before it goes into the
				// template; the isCancelled check above skips this work for a task that was
				// already replaced.
				imageUrl += PublicityManager.getPublicityParameters(getContext());
				Log.d(LOG_TAG, "Banner: " + imageUrl);

				// String.replace changes every occurrence of the placeholder, not just the first.
				templateData = templateData.replace("[URL_DART]", imageUrl);

				mBannerImageUrl = imageUrl;
			}

			return templateData;
		}

		@Override
		protected void onPostExecute(String templateString) {
			// A null or empty result leaves the current content, either the asset banner or the
			// previous template.
			if (UtilString.isStringNotEmpty(templateString)) {
				// Kept so verifyToOpenBrowserActivity can restore the template after a click.
				mTemplateData = templateString;
				loadDataWithBaseURL(UtilString.STR_EMPTY, templateString, MIME_TYPE,
						"ISO-8859-1", UtilString.STR_EMPTY);
			}
		}
	}
	
	// loads one of the banners stored on assets folder, depending on the
	// current display resolution
	private void loadDefaultBanner() {
		String assetBannerFileName = null;

		// Phones choose the asset only by screen size; tablets use screen size and then
		// orientation, for example a HIGH tablet in landscape loads
		// ASSET_BANNER_FILE_TABLET_HIGH_LANDSCAPE.
		switch (UtilDisplay.getDeviceTypeByScreenSize(mContext)) {
		case TABLET:
			
			switch (UtilDisplay.getScreenSizeForServerRequests(mContext)) {
			case SMALL:
				
				switch (UtilDisplay.getScreenOrientation(mContext)) {
				case PORTRAIT:
					assetBannerFileName = ASSET_BANNER_FILE_TABLET_SMALL_PORTRAIT;
					break;
				case LANDSCAPE:
					assetBannerFileName = ASSET_BANNER_FILE_TABLET_SMALL_LANDSCAPE;
					break;
				default:
					break;
				}
				
				break;
			case HIGH:
				
				switch (UtilDisplay.getScreenOrientation(mContext)) {
				case PORTRAIT:
					assetBannerFileName = ASSET_BANNER_FILE_TABLET_HIGH_PORTRAIT;
					break;
				case LANDSCAPE:
					assetBannerFileName = ASSET_BANNER_FILE_TABLET_HIGH_LANDSCAPE;
					break;
				default:
					break;
				}
				
				break;
			default:
				//unexpected screensize
				break;
			}
			
			break;
		case PHONE:
			
			switch (UtilDisplay.getScreenSizeForServerRequests(mContext)) {
			case SMALL:
				assetBannerFileName = ASSET_BANNER_FILE_PHONE_SMALL;
				break;
			case MEDIUM:
				assetBannerFileName = ASSET_BANNER_FILE_PHONE_MEDIUM;
				break;
			case HIGH:
				assetBannerFileName = ASSET_BANNER_FILE_PHONE_HIGH;
				break;
			default:
				break;
			}
			
			break;		
		default:
			break;
		}
		
		// Loaded as a file URL, so the page loads through the banner client installed by
		// loadBannerImage.
		this.loadUrl(ASSET_PATH + assetBannerFileName);
	}
	
}
