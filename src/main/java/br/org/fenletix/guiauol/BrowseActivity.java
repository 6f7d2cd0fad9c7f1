/*
 * Runs a small in-app browser: a WebView with back, forward and reload buttons and a progress bar,
 * started with the stored social session cookies. When a page under either social proxy base URL
 * starts loading, a worker thread repeats that request through an Apache HttpClient carrying the
 * stored cookies plus the WebView's token cookie. If the response sets the token cookie, the
 * thread saves it and, for a "login", fetches and stores the user; the activity then closes. The
 * static mContext and mLoginType come from openBrowserActivity and are read later by that thread,
 * and the static BROWSER_CONTROL_UI views are shared by every instance.
 */
package br.org.fenletix.guiauol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.enums.DeviceType;
import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.listener.BarListener;
import br.org.fenletix.guiauol.manager.BarManager;
import br.org.fenletix.guiauol.manager.bean.SocialUserBean;
import br.org.fenletix.guiauol.manager.social.BookmarkManager;
import br.org.fenletix.guiauol.manager.social.SocialManager;
import br.org.fenletix.guiauol.manager.social.SocialManager.CookieType;
import br.org.fenletix.guiauol.util.UtilDisplay;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Class responsible to control mini-browser activity
 * 
 */
public class BrowseActivity extends BaseActivity implements BarListener {

	/**
	 * Class TAG.
	 */
	private static final String TAG = BrowseActivity.class.getSimpleName();

	/**
	 * Base URLs whose pages trigger the cookie capture in onPageStarted; both schemes are listed
	 * because isUnderBaseUrl compares the scheme too.
	 */
	private static final String GUIA_HTTP_URL_SOCIAL_PROXY_INTERCEPT_AUTH = "http://www.obnelia.com.br";
	private static final String GUIA_HTTPS_URL_SOCIAL_PROXY_INTERCEPT_AUTH = "https://www.obnelia.com.br";

	/**
	 * Start page used when the intent carries no URL or an empty one.
	 */
	private static final String GUIA_URL = "http://guia.obnelia.com.br";
	private static final String GUIA_URL_INTERCEPT_AUTH = "/ws/v1/user/social/auth";
	/**
	 * Intent extra holding a SocialNetworkType name; getAndSaveCookie reads it back with valueOf,
	 * so it must match an enum constant.
	 */
	public static final String INTENT_EXTRA_SOCIAL_NETWORK_AUTH_TYPE = "networkAuthType";

	/**
	 * Progress value reported by WebChromeClient when a page has finished loading; the progress
	 * bar is hidden at this value.
	 */
	private static final int PROGRESS_COMPLETE = 100;

	/**
	 * Static context of the screen that launched the browser; the worker thread saves cookies,
	 * stores users and shows the retry dialog through it, not through this activity, which
	 * finishes.
	 */
	private static Context mContext = null;

	/**
	 * Rebuilt on each getAndSaveCookie call, then replaced by the client's store after a 200
	 * response, so it holds the cookies from the last capture.
	 */
	private static CookieStore mCookieStore = null;
	/**
	 * Only the value "login" leads to the user lookup; being static and not reset by the plain
	 * overload, it keeps the value from the last social launch.
	 */
	private static String mLoginType = "";
	private View mRootBar = null;
	private WebView mInternalWebView = null;
	private CookieManager mCookieManager = CookieManager.getInstance();

	/**
	 * From the "is_to_delete" extra; when true, every stored user is deleted before the newly
	 * authenticated user is inserted.
	 */
	private boolean mIsToDelete = false;

	/**
	 * Ensures only the first intercepted page start spawns a request; it is never reset, so each
	 * activity instance captures at most once.
	 */
	private boolean mIsCookieRequestStarted = false;

	/**
	 * Implementation of {@link OnClickListener} to react to go to the previous page
	 */
	private View.OnClickListener mPreviousControlListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mInternalWebView.goBack();
		}
	};

	/**
	 * Implementation of {@link OnClickListener} to react to go to the next page
	 */
	private View.OnClickListener mNextControlListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mInternalWebView.goForward();
		}
	};

	/**
	 * Implementation of {@link OnClickListener} to react to reload the page
	 */
	private View.OnClickListener mReloadControlListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mInternalWebView.reload();
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		if (mInternalWebView != null) {
			// Detaches the chrome client so no later progress callback reaches the progress bar
			// that is cleared below.
			mInternalWebView.setWebChromeClient(null);
		}
		// The static views are shared between instances, so they are only cleared when the
		// progress bar belongs to this activity; destroying an older browser then leaves a newer
		// one's controls in place.
		if (BROWSER_CONTROL_UI.mProgressWebView != null && BROWSER_CONTROL_UI.mProgressWebView.getContext() == this) {
			BROWSER_CONTROL_UI.mPreviousButton = null;
			BROWSER_CONTROL_UI.mNextButton = null;
			BROWSER_CONTROL_UI.mReloadButton = null;
			BROWSER_CONTROL_UI.mProgressWebView = null;
		}
		super.onDestroy();
	}

	/**
	 * Opens a plain page with no network type extra; if a capture happens, the user lookup is
	 * skipped because the network type is missing.
	 */
	public static void openBrowserActivity(Context context, String url) {
		mContext = context;
		Intent startBrowser = new Intent(context, BrowseActivity.class);
		startBrowser.putExtra("extra_url", url);
		context.startActivity(startBrowser);
	}

	/**
	 * Sets the static context and login type before starting the activity, since the capture
	 * thread reads both.
	 */
	public static void openBrowserActivity(Context context, String url, SocialNetworkType socialNetwork, String loginType,
			boolean isToDelete) {
		mContext = context;
		mLoginType = loginType;
		Intent startBrowser = new Intent(context, BrowseActivity.class);
		startBrowser.putExtra(INTENT_EXTRA_SOCIAL_NETWORK_AUTH_TYPE, socialNetwork.name());
		startBrowser.putExtra("extra_url", url);
		startBrowser.putExtra("is_to_delete", isToDelete);
		context.startActivity(startBrowser);
	}

	/**
	 * Social launch that keeps the existing stored users (isToDelete false).
	 */
	public static void openBrowserActivity(Context context, String url, SocialNetworkType socialNetwork, String loginType) {
		openBrowserActivity(context, url, socialNetwork, loginType, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);

		DeviceType deviceType = UtilDisplay.getDeviceTypeByScreenSize(this);
		// Phones are locked to portrait; tablets keep any orientation.
		if (deviceType == DeviceType.PHONE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Trying to get URL from intent
		String webURL = getIntent().getStringExtra("extra_url");
		// A missing or empty URL extra falls back to GUIA_URL.
		if (!UtilString.isStringNotEmpty(webURL)) {
			webURL = GUIA_URL;
		}

		mIsToDelete = getIntent().getBooleanExtra("is_to_delete", false);
		// Mapping top bar components
		mRootBar = findViewById(R.id.bar);
		if (mRootBar != null) {
			// The manager instance is not stored, so the inherited mBarManager stays null and
			// BaseActivity.onStart skips its weather refresh here.
			new BarManager(this, mRootBar, 10, null);
		}

		// Mapping components
		mapWebViewComponents(webURL);
		mapBrowserControlComponents();
	}

	private void mapWebViewComponents(String webURL) {
		View view = findViewById(R.id.browser_custom_webview);

		if (view != null && view instanceof WebView) {
			mInternalWebView = (WebView) view;
			CookieSyncManager.createInstance(this);
			// All WebView cookies are removed first so the page sees only the two saved social
			// cookies set below, each written as "name=value" for the start URL.
			mCookieManager.removeAllCookie();
			mCookieManager.setAcceptCookie(true);
			Cookie stkCookie = SocialManager.loadCookie(this, CookieType.UCMMT_STK);
			if (stkCookie != null) {
				mCookieManager.setCookie(webURL, stkCookie.getName() + "=" + stkCookie.getValue());
			}
			Cookie satCookie = SocialManager.loadCookie(this, CookieType.UCMMT_SAT);
			if (satCookie != null) {
				mCookieManager.setCookie(webURL, satCookie.getName() + "=" + satCookie.getValue());
			}
			// Pushes the cookie changes to the WebView's store before the first load.
			CookieSyncManager.getInstance().sync();

			WebViewClientCustom webClient = new WebViewClientCustom();
			mInternalWebView.setWebViewClient(webClient);
			WebChromeClientCustom webCrome = new WebChromeClientCustom();
			mInternalWebView.setWebChromeClient(webCrome);

			WebSettings webSettings = mInternalWebView.getSettings();

			webSettings.setSupportZoom(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);

			// Plugin state is only set on API levels above 8.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
			}

			mInternalWebView.loadUrl(webURL);
		} else {
			// Without the WebView nothing can be shown, so the activity closes.
			handleError();
		}
	}

	/**
	 * Private method used to map minimal components of the browser controls
	 */
	private void mapBrowserControlComponents() {
		// Each control is looked up separately; a missing one finishes the activity but the
		// remaining lookups still run.
		View view = findViewById(R.id.browser_control_previous);

		if (view != null && view instanceof ImageButton) {
			BROWSER_CONTROL_UI.mPreviousButton = (ImageButton) view;
			BROWSER_CONTROL_UI.mPreviousButton.setOnClickListener(mPreviousControlListener);
		} else {
			handleError();
		}

		view = findViewById(R.id.browser_control_next);

		if (view != null && view instanceof ImageButton) {
			BROWSER_CONTROL_UI.mNextButton = (ImageButton) view;
			BROWSER_CONTROL_UI.mNextButton.setOnClickListener(mNextControlListener);
		} else {
			handleError();
		}

		view = findViewById(R.id.browser_control_reload);

		if (view != null && view instanceof ImageButton) {
			BROWSER_CONTROL_UI.mReloadButton = (ImageButton) view;
			BROWSER_CONTROL_UI.mReloadButton.setOnClickListener(mReloadControlListener);
		} else {
			handleError();
		}

		view = findViewById(R.id.web_progress_bar);

		if (view != null && view instanceof ProgressBar) {
			BROWSER_CONTROL_UI.mProgressWebView = (ProgressBar) view;
		} else {
			handleError();
		}
	}

	private void handleError() {
		Log.d(TAG, "Error when mapping layouts");
		// Any missing layout element ends the activity instead of leaving it half built.
		finish();
	}

	/**
	 * Checks whether the given url points to the host of the given base url (same scheme and host).
	 */
	private static boolean isUnderBaseUrl(String url, String baseUrl) {
		if (url == null || url.length() < baseUrl.length()
				|| !url.regionMatches(true, 0, baseUrl, 0, baseUrl.length())) {
			return false;
		}
		if (url.length() == baseUrl.length()) {
			return true;
		}
		char next = url.charAt(baseUrl.length());
		return next == '/' || next == '?' || next == '#';
	}

	/**
	 * Implementation of {@link BarListener}.onHomeClick() method. Call corresponding activity after click in the home button.
	 */
	@Override
	public void onHomeClick() {
		DeviceType deviceType = UtilDisplay.getDeviceTypeByScreenSize(this);
		Intent startIntent = null;

		// Any device type other than tablet goes to the phone home; both intents ask for the
		// "home_browser" fragment, and the browser closes afterwards.
		if (deviceType != DeviceType.TABLET) {
			Log.d(TAG, "Starting home screen");
			startIntent = new Intent(this, MainActivityPhone.class);
			startIntent.putExtra("fragment_name", "home_browser");
		} else {
			Log.d(TAG, "Starting home screen");
			startIntent = new Intent(this, MainActivityTablet.class);
			startIntent.putExtra("fragment_name", "home_browser");
		}
		startActivity(startIntent);
		finish();
	}

	/**
	 * The other bar actions do nothing on this screen.
	 */
	@Override
	public void onConfigClick() {
	}

	@Override
	public void onShareClick() {
	}

	@Override
	public void onRouteClick() {
	}

	@Override
	public void onWeatherClick(View view) {
	}

	@Override
	public void onFixedHomeSearch(ArrayList<AttractionItem> array, String hint, boolean isHomeSearch, String categoryAbbrev) {
	}

	/**
	 * WebViewClient that is responsible to catch the two important addresses.
	 */
	class WebViewClientCustom extends WebViewClient {
		@Override
		public void onLoadResource(WebView view, final String url) {
			super.onLoadResource(view, url);
			Log.d(TAG, "Loading url: " + url);
		}

		/**
		 * Called when a page starts loading. If the url is one of the social proxy addresses, its cookies are fetched
		 * and saved in a background thread and the activity is closed.
		 */
		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {

			// The flag is tested first so a redirect chain within the proxy host starts only one
			// capture thread.
			if (!mIsCookieRequestStarted && (isUnderBaseUrl(url, GUIA_HTTP_URL_SOCIAL_PROXY_INTERCEPT_AUTH)
					|| isUnderBaseUrl(url, GUIA_HTTPS_URL_SOCIAL_PROXY_INTERCEPT_AUTH))) {
				mIsCookieRequestStarted = true;
				Log.d(TAG, "Intercepted URL :::: " + url);
				// The HTTP request runs off the UI thread; the activity finishes when it ends,
				// whatever the outcome.
				Thread requestServer = new Thread(new Runnable() {

					@Override
					public void run() {
						getAndSaveCookie(url);
						BrowseActivity.this.finish();
					}
				});
				requestServer.start();
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			android.util.Log.d("TESTE", "url =" + url);
			return super.shouldInterceptRequest(view, url);
		}

		private void getAndSaveCookie(String url) {
			Log.d(TAG, "Getting cookie from: " + url);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet();

			// Starts from a fresh store holding only the saved STK and SAT cookies, if present.
			mCookieStore = new BasicCookieStore();

			// Adds social cookie, if it already exists.
			Cookie cookieSTK = SocialManager.loadCookie(getApplicationContext(), CookieType.UCMMT_STK);
			if (cookieSTK != null) {
				mCookieStore.addCookie(cookieSTK);
			}

			Cookie cookieSAT = SocialManager.loadCookie(getApplicationContext(), CookieType.UCMMT_SAT);
			if (cookieSAT != null) {
				mCookieStore.addCookie(cookieSAT);
			}

			// The WebView's cookie header for this URL is parsed into cookies by name; a social
			// token cookie found there is saved and sent with the request.
			String cookieString = mCookieManager.getCookie(url);

			Map<String, Cookie> cookieMap = UtilNetworking.makeCookiesWithString(cookieString);
			Cookie cookieXuolSocialTk = cookieMap.get("x-uol-social-tk");
			if (cookieXuolSocialTk != null) {
				SocialManager.saveCookie(getApplicationContext(), cookieXuolSocialTk, CookieType.X_UOL_SOCIAL_TK);
				mCookieStore.addCookie(cookieXuolSocialTk);
			}

			httpclient.setCookieStore(mCookieStore);

			try {
				request.setURI(new URI("" + url));
				HttpResponse response = httpclient.execute(request);

				StatusLine status = response.getStatusLine();
				// Only a 200 is processed; any other status shows the retry dialog, while an
				// exception is only logged and shows nothing.
				if (status.getStatusCode() == 200) {
					// After execute the client's store also holds cookies set by the response, so
					// the token is looked for there.
					mCookieStore = httpclient.getCookieStore();
					if (mCookieStore != null) {
						Log.d(TAG, "mCookieStore :::: " + mCookieStore.getCookies().size());
						List<Cookie> cookies = mCookieStore.getCookies();
						boolean hasSTKCookie = false;
						if (cookies != null) {
							for (Cookie c : cookies) {
								// The first cookie with the token name is saved and the loop stops
								// at it.
								if (c.getName().equals("x-uol-social-tk")) {
									Log.d(TAG, "Saving X_UOL_SOCIAL_TK");
									SocialManager.saveCookie(mContext, c, CookieType.X_UOL_SOCIAL_TK);
									if (mLoginType != null) {
										if (mLoginType.equals("login")) {
											String socialNetwork = getIntent().getExtras().getString(
													INTENT_EXTRA_SOCIAL_NETWORK_AUTH_TYPE);
											if (socialNetwork != null) {
												// valueOf throws for an unknown name; the outer
												// catch logs it and the user is not stored.
												SocialNetworkType type = SocialNetworkType.valueOf(socialNetwork);
												SocialUserBean bean = SocialManager.requestUserAuthenticationInfo(mContext,
														type);
												if (bean != null) {
													if (mIsToDelete) {
														DatabaseManager.getInstance(mContext).deleteAllUsers();
													}
													DatabaseManager.getInstance(mContext).insertUser(bean);
													// After the user is stored, bookmarks are cached
													// through the launching context.
													BookmarkManager.cacheBookmarks(mContext);
												}
											}
										}
									}
									hasSTKCookie = true;
									break;
								}
							}
							// With no token cookie in the response the stored STK and SAT cookies
							// are cleared, so the next browser session starts without them.
							if (!hasSTKCookie) {
								SocialManager.clearCookie(getApplicationContext(), CookieType.UCMMT_SAT);
								SocialManager.clearCookie(getApplicationContext(), CookieType.UCMMT_STK);
								showTryAgainDialog();
							}
						}
					}
				} else {
					showTryAgainDialog();
				}

			} catch (Exception e) {
				Log.e(TAG, "Communication exception " + e);
			} finally {
				// Releases the client's connections whether the request succeeded or failed.
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Shows the "try again" dialog on the UI thread, over the screen that opened the browser, since
	 * the cookie request runs on its own thread and this activity closes when it ends.
	 */
	private void showTryAgainDialog() {
		// Called from the worker thread, so the dialog is posted to the UI thread and shown on
		// mContext.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SocialManager.showDialog(SocialManager.DIALOG_TRY_AGAIN_LATER, mContext);
			}
		});
	}

	private class WebChromeClientCustom extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar is made visible on each update and hidden once the page reaches
			// PROGRESS_COMPLETE.
			BROWSER_CONTROL_UI.mProgressWebView.setVisibility(View.VISIBLE);
			BROWSER_CONTROL_UI.mProgressWebView.setProgress(newProgress);
			if (newProgress == PROGRESS_COMPLETE) {
				BROWSER_CONTROL_UI.mProgressWebView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Class to buffer and store main UI components.
	 */
	static class BROWSER_CONTROL_UI {

		/**
		 * Button to make the page go back.
		 */
		protected static ImageButton mPreviousButton = null;

		/**
		 * Button to make the page go forwards.
		 */
		protected static ImageButton mNextButton = null;

		/**
		 * Button to make the page reload.
		 */
		protected static ImageButton mReloadButton = null;

		/**
		 * Progress bar of the browser.
		 */
		protected static ProgressBar mProgressWebView = null;
	}

}
