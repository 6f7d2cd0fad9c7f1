package br.org.fenletix.guiauol.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.ForecastItem;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.HintItem;
import br.org.fenletix.guiauol.adapter.HintListAdapter;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.listener.BarListener;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.model.business.metrics.track.MapUserActionsMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.SearchMetricsTrack;
import br.org.fenletix.guiauol.task.HintListItemTaskCommon;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class that manages the application's navigation bar
 * 
 */
public class BarManager {

	/**
	 * Log tag
	 */
	private static final String LOG_TAG = BarManager.class.getSimpleName();

	/**
	 * Definition of the bar's styles.
	 */
	public static final int UNKNOWN_BAR_LAYOUT = -1;
	public static final int WEATHER_SEARCH_CONFIG_BAR_LAYOUT = 1;
	public static final int SEARCH_CONFIG_BAR_LAYOUT = 2;
	public static final int ONLY_HOME_BAR_LAYOUT = 3;
	public static final int SHARE_BAR_LAYOUT = 4;
	public static final int WELCOME_BAR_LAYOUT = 5;
	public static final int CONFIG_BAR_LAYOUT = 6;
	public static final int SEARCH_BAR_LAYOUT = 7;
	public static final int MAP_BAR_LAYOUT = 8;
	public static final int SEARCH_SHARE_BAR_LAYOUT = 9;
	public static final int HOME_BAR_LAYOUT_WITHOUT_CONFIG = 10;

	// Message handlers identifiers
	private static final int MESSAGE_ID_REFRESH_WEATHER = 0;
	private static final int MESSAGE_ID_REFRESH_WEATHER_UI = 1;

	/**
	 * Mandatory hint size to start search.
	 */
	private static final int START_HINT_SIZE = 3;

	/**
	 * UI components
	 */
	private ImageButton mLogo, mConfig, mShare;
	private RelativeLayout mWeather;
	private LinearLayout mSearchContent = null;
	private TextView mWeatherMinTemperature, mWeatherMaxTemperature;
	private ImageView mWeatherIcon;
	/**
	 * This field and the static fields below are shared by every BarManager. The most recently
	 * initialized bar overwrites them, and the static helpers act on that bar's views.
	 */
	private static AutoCompleteTextView mSearchTextBox = null;
	private Button mRoute;

	/**
	 * AsyncTask responsible for search items.
	 */
	private AsyncTask<Object, Void, ArrayList<AttractionItem>> mSearchCurrentTask = null;

	/**
	 * AsyncTask responsible for search hints.
	 */
	private AsyncTask<String, Void, ArrayList<HintItem>> mSearchHintCurrentTask = null;

	/**
	 * Data adapter.
	 */
	private HintListAdapter mHintListAdapter = null;

	/**
	 * Application context
	 */
	private static Context mContext;

	private String mCurrentCategory = UtilString.STR_EMPTY;
	private static String mHint = "";
	/**
	 * -1 means no hint has been selected yet.
	 */
	private static Long mSelectedHintID = -1l;

	private HomeListener mHomeListener = null;
	private boolean mIsHomeSearch = true;

	private boolean hasConfig = true;

	/**
	 * Indicates the last time that the weather forecast was read
	 */
	private long mLastWeatherUpdateTime = 0l;

	/**
	 * Current layout's style
	 */
	private int mCurrentStyle = UNKNOWN_BAR_LAYOUT;

	/**
	 * AsyncTask responsible for read weather forecast
	 */
	private ReadWeatherForecast mWeatherUpdateTask = null;

	/**
	 * Informs if the weather component is being displayed or not
	 */
	private volatile boolean isToShowWeather = false;

	private HashMap<String, ForecastItem> mLastforecastData = null;
	private BarListener mBarListener = null;

	private View mRootView = null;

	private Boolean mForceWeatherUpdate = false;

	/**
	 * Handler that triggers periodic weather information updates.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandlerExtendedWeather = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_ID_REFRESH_WEATHER:
				// The layout showing the weather and is visible
				if (isToShowWeather) {
					Log.d(LOG_TAG, "Timer - Update Weather!");
					// This is the periodic refresh posted by refreshWeatherUI. It downloads again
					// regardless of the 5 minute rule in startWeatherUpdate.
					mWeatherUpdateTask = new ReadWeatherForecast();
					mWeatherUpdateTask.execute();
				} else { // the layout does not show the weather
					// cancel the task if it's still running (just in case)
					if (mWeatherUpdateTask != null) {
						mWeatherUpdateTask.cancel(true);
					}
					Log.d(LOG_TAG,
							"No longer weather layout, so do not start weather update");
				}
				break;

			case MESSAGE_ID_REFRESH_WEATHER_UI:
				HashMap<String, ForecastItem> forecastData = (HashMap<String, ForecastItem>) msg.obj;
				if ((forecastData != null) && (isToShowWeather)) {
					// The map is copied, so later changes to the posted map do not alter the
					// cache. Results that arrive after the weather was hidden are dropped and not
					// cached.
					mLastforecastData = new HashMap<String, ForecastItem>(
							forecastData);
					refreshWeatherUI(forecastData);
				}
				break;

			default:
				break;
			}
		}
	};

	private View.OnClickListener onLogoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "On Click in Logo!");
			mBarListener.onHomeClick();

		}
	};

	private View.OnClickListener onWeatherClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "Click on Weather !!!!!!!");
			mBarListener.onWeatherClick(v);
		}
	};

	private View.OnClickListener onRouteClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "Click on Search !!!!!!!");
			UOLMetricsTrackerManager.getInstance().sendTrack(
					new MapUserActionsMetricsTrack());

			// The route listener removes itself so repeated taps fire onRouteClick only once. It
			// is restored only when MAP_BAR_LAYOUT is applied again.
			mRoute.setOnClickListener(null);
			mBarListener.onRouteClick();
		}
	};

	private View.OnClickListener onConfigClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "Click on Config !!!!!!!");
			mBarListener.onConfigClick();
		}
	};

	private View.OnClickListener onShareClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "Click on Share !!!!!!!");
			mBarListener.onShareClick();
		}
	};

	private TextWatcher onTextChanged = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

			int hintSize = cs.length();
			Log.d(LOG_TAG, "On Text changed :::: " + cs.toString() + "Size :::: " + hintSize);
			//Verifies if the hints will be updated so doesn't leads to a loop with
			//an identic search and the current value.
			if (!cs.toString().equals(mSearchValue)
					|| (mHintListAdapter == null || mHintListAdapter.getCount() < 0)) {

				// mSearchValue holds the last text checked. Setting the same text again does not
				// re-query while an adapter exists.
				mSearchValue = cs.toString();
				// Hints are requested only from 3 characters on, e.g. "ab" never queries and "abc"
				// does.
				if (hintSize >= START_HINT_SIZE) {

					// A task still running for older text is cancelled, so only the newest text's
					// hints can reach the drop-down.
					if (mSearchHintCurrentTask != null) {
						mSearchHintCurrentTask.cancel(true);
					}

					mSearchHintCurrentTask = new HintListItemTask()
							.execute(cs.toString());
				}

			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * This is the last text seen by onTextChanged. It starts empty, so the first non-empty text
	 * always counts as a change.
	 */
	private String mSearchValue = "";

	private TextView.OnEditorActionListener onEditorAction = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// mHint takes the box text on every editor action, including actions that are not
			// handled.
			mHint = v.getText().toString();
			// Search, Done, Send and Next all start a search. Any other action returns false and
			// is left to the default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_ACTION_SEND
					|| actionId == EditorInfo.IME_ACTION_NEXT) {
				hideKeyboard();
				doSearchAction();
				UOLMetricsTrackerManager.getInstance().sendTrack(
						new SearchMetricsTrack());
				handled = true;
			}
			return handled;
		}
	};

	private View.OnClickListener onHintSelected = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			HintItem selectedHint = (HintItem) v.getTag();
			// The typed text is taken first and is replaced by the hint's label only when the view
			// carries a HintItem.
			mHint = mSearchTextBox.getText().toString();
			if (selectedHint != null) {
				mHint = selectedHint.getLabel();
				mSelectedHintID = selectedHint.getId();
				hideKeyboard();
				mSearchTextBox.dismissDropDown();
				//Convert to the correct cat abbrev
				String catAbbrev = Constants.NEXT_TO_CATEGORY_MAP.get(selectedHint.getNext());
				// If the hint's next value has no entry in NEXT_TO_CATEGORY_MAP, "stro" is used.
				if(catAbbrev == null){
					//Fallback to the strong cat
					catAbbrev = "stro";
				}
				SearchManager.selectHintItem(selectedHint, mContext,
						mHomeListener, catAbbrev);

				// Application is running on a tablet scenario
				if (mHomeListener instanceof HomeTabletListener) {
					// Only with a tablet listener does selecting a hint also run the search right
					// away.
					doSearchAction();
				}
			}
		}
	};

	/**
	 * Class constructor.
	 * 
	 * @param context
	 *            a reference to the application context
	 * @param rootView
	 *            root view
	 * @param barStyle
	 *            the navigation bar's style
	 * @param homeListener
	 *            a listener for callback methods
	 */
	public BarManager(Context context, View rootView, int barStyle,
			HomeListener homeListener) {
		initBar(context, rootView, barStyle, homeListener);
	}

	/**
	 * Class constructor.
	 * 
	 * @param context
	 *            a reference to the application context
	 * @param rootView
	 *            root view
	 * @param barStyle
	 *            the navigation bar's style
	 * @param forecastData
	 *            the information about the forecast. The forecast is a hash map
	 *            that contains the weekday and forecast information
	 * @param homeListener
	 *            a listener for callback methods
	 */
	public BarManager(Context context, View rootView, int barStyle,
			HashMap<String, ForecastItem> forecastData,
			HomeListener homeListener) {
		// cache the forecast data
		this.mLastforecastData = forecastData;
		// The forecast is cached before initBar because initBar applies the style. With the
		// weather style, startWeatherUpdate then sees cached data and redraws it instead of
		// downloading.
		initBar(context, rootView, barStyle, homeListener);
	}

	/**
	 * Initializes the bar's fields, references and style
	 * 
	 * @param context
	 * @param rootView
	 * @param barStyle
	 * @param homeListener
	 */
	private void initBar(Context context, View rootView, int barStyle,
			HomeListener homeListener) {
		// initializes the fields
		this.mContext = context;
		mRootView = rootView;
		mHomeListener = homeListener;

		// check if the home listener was properly implemented in header's
		// parent component
		try {
			// The context must implement BarListener. Every click and search result is forwarded
			// to it.
			mBarListener = (BarListener) mContext;
		} catch (ClassCastException e) {
			throw new ClassCastException(mContext.toString()
					+ " must implement BarListener");
		}

		// create references to all the bar's components
		makeNavigationBarReferences();

		// update the bar's style
		applyUIStyle(barStyle);

	}

	/**
	 * create references to all the application's navigation bar components
	 */
	private void makeNavigationBarReferences() {

		if (mRootView == null) {
			throw new IllegalStateException("UI root element not found");
		}

		View tempObject = null;
		// get a reference to the bar's component that shows the maximum
		// temperature
		tempObject = mRootView.findViewById(R.id.weather_max_temperature);
		if ((tempObject != null) && (tempObject instanceof TextView)) {
			mWeatherMaxTemperature = (TextView) tempObject;
			// An empty argument is formatted in so the temperature shows a placeholder until
			// forecast data arrives.
			mWeatherMaxTemperature.setText(mContext.getString(
					R.string.weather_temperature, UtilString.STR_EMPTY));
		} else {
			throw new IllegalStateException(
					"UI element not found: weather_max_temperature");
		}

		// get a reference to the bar's component that shows the minimum
		// temperature
		tempObject = mRootView.findViewById(R.id.weather_min_temperature);
		if ((tempObject != null) && (tempObject instanceof TextView)) {
			mWeatherMinTemperature = (TextView) tempObject;
			mWeatherMinTemperature.setText(mContext.getString(
					R.string.weather_temperature, UtilString.STR_EMPTY));
		} else {
			throw new IllegalStateException(
					"UI element not found: weather_min_temperature");
		}

		// get a reference to the bar's component that shows the weather icon
		tempObject = mRootView.findViewById(R.id.weather_icon);
		if ((tempObject != null) && (tempObject instanceof ImageView)) {
			mWeatherIcon = (ImageView) tempObject;
		} else {
			throw new IllegalStateException(
					"UI element not found: weather_icon");
		}

		// get a reference to the bar's component that shows the config button
		tempObject = mRootView.findViewById(R.id.config);
		if ((tempObject != null) && (tempObject instanceof ImageButton)) {
			mConfig = (ImageButton) tempObject;
		} else {
			// The config button is optional. Every style touches mConfig only when hasConfig is
			// true.
			hasConfig = false;
		}

		// get a reference to the bar's component that shows the share button
		tempObject = mRootView.findViewById(R.id.share);
		if ((tempObject != null) && (tempObject instanceof ImageButton)) {
			mShare = (ImageButton) tempObject;
		} else {
			throw new IllegalStateException("UI element not found: share");
		}

		// get a reference to the bar's component that shows the home button
		tempObject = mRootView.findViewById(R.id.uol_logo);
		if ((tempObject != null) && (tempObject instanceof ImageButton)) {
			mLogo = (ImageButton) tempObject;
		} else {
			throw new IllegalStateException("UI element not found: uol_logo");
		}

		// get a reference to the bar's component that shows the weather data
		tempObject = mRootView.findViewById(R.id.weather_layout);
		if ((tempObject != null) && (tempObject instanceof RelativeLayout)) {
			mWeather = (RelativeLayout) tempObject;
		} else {
			throw new IllegalStateException(
					"UI element not found: weather_layout");
		}

		// get a reference to the bar's component that shows the route button

		tempObject = mRootView.findViewById(R.id.route_button);
		// Missing route, search content or search box views are only logged. applyUIStyle still
		// uses mRoute and mSearchContent in every style, so bar layouts must contain both.
		if ((tempObject != null) && (tempObject instanceof Button)) {
			mRoute = (Button) tempObject;
		} else {
			Log.d(LOG_TAG, "UI element not found: route button");
		}

		tempObject = mRootView.findViewById(R.id.search_content);
		if ((tempObject != null) && (tempObject instanceof LinearLayout)) {
			mSearchContent = (LinearLayout) tempObject;
		} else {
			Log.d(LOG_TAG, "UI element not found: search content");
		}

		tempObject = mRootView.findViewById(R.id.search_box);
		if ((tempObject != null)
				&& (tempObject instanceof AutoCompleteTextView)) {
			mSearchTextBox = (AutoCompleteTextView) tempObject;
			mSearchTextBox.clearFocus();

			// The adapter is still null here. It is created and set when the first hints arrive.
			mSearchTextBox.setAdapter(mHintListAdapter);
			mSearchTextBox.addTextChangedListener(onTextChanged);
			mSearchTextBox.setOnEditorActionListener(onEditorAction);

		} else {
			Log.d(LOG_TAG, "UI element not found: search box");
		}

	}

	/**
	 * updates the application's navigation bar's style
	 * 
	 * @param barStyle
	 *            the new bar's style
	 */
	public void applyUIStyle(int barStyle) {
		CityUtil.retrieveSelectedCity(mContext);
		mCurrentStyle = barStyle;
		switch (barStyle) {
		case UNKNOWN_BAR_LAYOUT:
		case SEARCH_CONFIG_BAR_LAYOUT:
			if (hasConfig) {
				mConfig.setVisibility(View.VISIBLE);
				mConfig.setOnClickListener(onConfigClick);
			}

			mLogo.setVisibility(View.VISIBLE);
			mLogo.setOnClickListener(onLogoClick);

			mSearchContent.setVisibility(View.VISIBLE);

			mShare.setVisibility(View.GONE);

			mWeather.setVisibility(View.INVISIBLE);

			mRoute.setVisibility(View.GONE);

			// stop the updates for the weather
			this.isToShowWeather = false;
			// The flag is cleared before cancelling, so a refresh message already queued on the
			// handler finds it false and does not start a new task.
			cancelWeatherUpdate();
			break;

		case SEARCH_BAR_LAYOUT:
			if (hasConfig) {
				mConfig.setVisibility(View.VISIBLE);
			}

			mLogo.setVisibility(View.VISIBLE);
			mLogo.setOnClickListener(onLogoClick);

			mSearchContent.setVisibility(View.VISIBLE);

			// Dismissing the drop down here, when the search is done by the GPS
			// button
			if (mSearchTextBox != null && mSearchTextBox.isShown()) {
				mSearchTextBox.dismissDropDown();
			}
			mShare.setVisibility(View.GONE);

			mWeather.setVisibility(View.INVISIBLE);

			mRoute.setVisibility(View.GONE);

			// stop the updates for the weather
			this.isToShowWeather = false;
			cancelWeatherUpdate();
			break;

		case HOME_BAR_LAYOUT_WITHOUT_CONFIG:
			if (hasConfig) {
				mConfig.setVisibility(View.GONE);
				mConfig.setOnClickListener(onConfigClick);
			}

			mLogo.setVisibility(View.VISIBLE);
			mLogo.setOnClickListener(onLogoClick);

			mSearchContent.setVisibility(View.GONE);

			mShare.setVisibility(View.GONE);

			mWeather.setVisibility(View.INVISIBLE);

			mRoute.setVisibility(View.GONE);

			// stop the updates for the weather
			this.isToShowWeather = false;
			cancelWeatherUpdate();
			break;

		case WEATHER_SEARCH_CONFIG_BAR_LAYOUT:
			if (hasConfig) {
				mConfig.setVisibility(View.VISIBLE);
				mConfig.setOnClickListener(onConfigClick);
			}

			mLogo.setVisibility(View.VISIBLE);
			mLogo.setOnClickListener(onLogoClick);

			mSearchContent.setVisibility(View.VISIBLE);

			if (mSearchTextBox != null) {
				mSearchTextBox.setText("");
			}

			mShare.setVisibility(View.GONE);

			mRoute.setVisibility(View.GONE);

			// update and start to update the weather
			this.isToShowWeather = true;
			// isToShowWeather must be true before this call, because refreshWeatherUI draws
			// nothing while the flag is false.
			startWeatherUpdate();
			break;

		case SHARE_BAR_LAYOUT:
			if (hasConfig) {
				mConfig.setVisibility(View.GONE);
			}

			mLogo.setVisibility(View.VISIBLE);
			mLogo.setOnClickListener(onLogoClick);

			mSearchContent.setVisibility(View.GONE);

			mShare.setVisibility(View.VISIBLE);
			mShare.setOnClickListener(onShareClick);

			mWeather.setVisibility(View.INVISIBLE);

			mRoute.setVisibility(View.GONE);
			// stop the updates for the weather
			this.isToShowWeather = false;
			cancelWeatherUpdate();
			break;
		case SEARCH_SHARE_BAR_LAYOUT:
			if (hasConfig) {
				mConfig.setVisibility(View.GONE);
			}

			mLogo.setVisibility(View.VISIBLE);
			mLogo.setOnClickListener(onLogoClick);

			mSearchContent.setVisibility(View.GONE);

			mShare.setVisibility(View.VISIBLE);
			mShare.setOnClickListener(onShareClick);

			mWeather.setVisibility(View.INVISIBLE);

			mRoute.setVisibility(View.GONE);

			// stop the updates for the weather
			this.isToShowWeather = false;
			cancelWeatherUpdate();
			break;

		case CONFIG_BAR_LAYOUT:
			if (hasConfig) {
				mConfig.setVisibility(View.VISIBLE);
				mConfig.setOnClickListener(onConfigClick);
			}

			mLogo.setVisibility(View.VISIBLE);
			mLogo.setOnClickListener(onLogoClick);

			mSearchContent.setVisibility(View.GONE);

			mShare.setVisibility(View.GONE);

			mWeather.setVisibility(View.INVISIBLE);

			mRoute.setVisibility(View.GONE);

			// stop the updates for the weather
			this.isToShowWeather = false;
			cancelWeatherUpdate();
			break;
		case WELCOME_BAR_LAYOUT:
			if (hasConfig) {
			    mConfig.setVisibility(View.INVISIBLE);
			}

			mLogo.setVisibility(View.VISIBLE);

			mSearchContent.setVisibility(View.GONE);

			mShare.setVisibility(View.GONE);

			mWeather.setVisibility(View.INVISIBLE);

			mRoute.setVisibility(View.GONE);

			// stop the updates for the weather
			this.isToShowWeather = false;
			cancelWeatherUpdate();
			break;
		case MAP_BAR_LAYOUT:
			if (hasConfig) {
				mConfig.setVisibility(View.GONE);
				mConfig.setOnClickListener(onConfigClick);
			}

			mLogo.setVisibility(View.VISIBLE);
			mLogo.setOnClickListener(onLogoClick);

			mSearchContent.setVisibility(View.GONE);

			mShare.setVisibility(View.GONE);

			mWeather.setVisibility(View.INVISIBLE);

			mRoute.setVisibility(View.VISIBLE);
			mRoute.setOnClickListener(onRouteClick);

			// stop the updates for the weather
			this.isToShowWeather = false;
			cancelWeatherUpdate();
			break;
		default:
			if (hasConfig) {
				mConfig.setVisibility(View.VISIBLE);
			}

			mLogo.setVisibility(View.VISIBLE);
			mLogo.setOnClickListener(onLogoClick);

			mSearchContent.setVisibility(View.GONE);

			mShare.setVisibility(View.GONE);

			mWeather.setVisibility(View.INVISIBLE);

			mRoute.setVisibility(View.GONE);

			// stop the updates for the weather
			this.isToShowWeather = false;
			cancelWeatherUpdate();
			break;
		}
	}

	/**
	 * 
	 * @return the current view's style
	 */
	public int getCurrentStyle() {
		return mCurrentStyle;
	}

	/**
	 * 
	 * @return the last read forecast's data
	 */
	public HashMap<String, ForecastItem> getLastForecastData() {
		return mLastforecastData;
	}

	public void setLastForecastData(HashMap<String, ForecastItem> forecastData) {
		this.mLastforecastData = forecastData;
	}

	public void setForceWeatherUpdate(boolean force) {
		mForceWeatherUpdate = force;
	}

	/**
	 * starts the weather update
	 */
	public void startWeatherUpdate() {

		// The condition groups as ((never updated, or older than 5 minutes with a finished task)
		// and no cached forecast) or forced. A forced update therefore downloads even when cached
		// data exists. Without a force, any cached forecast is only redrawn. The 5 minutes are 5 *
		// 60 * 1000 = 300000 ms.
		long currentTimeInMillis = System.currentTimeMillis();

		// start a new update if forced, or if there's no cached forecast data
		// and either no update happened yet or the last update is older than
		// 5 minutes and its task is no longer running
		if (((mLastWeatherUpdateTime == 0l)
				|| ((currentTimeInMillis - mLastWeatherUpdateTime > 5 * 60 * 1000)
						&& (mWeatherUpdateTask != null) && (mWeatherUpdateTask
						.getStatus() != AsyncTask.Status.RUNNING)))
				&& (mLastforecastData == null) || mForceWeatherUpdate) {

			Log.d(LOG_TAG, " Start Update! ");
			mWeather.setVisibility(View.INVISIBLE);

			mWeatherUpdateTask = new ReadWeatherForecast();
			mWeatherUpdateTask.execute();
			// The force flag applies to one download only.
			mForceWeatherUpdate = false;
		} else if (mLastforecastData != null) { // update the user's UI with the
												// current weather data
			refreshWeatherUI(mLastforecastData);
		}
	}

	/**
	 * Update the user's UI with the last read weather data.
	 * 
	 * @param forecastData
	 *            the weather data.
	 */
	private void refreshWeatherUI(HashMap<String, ForecastItem> forecastData) {
		if (isToShowWeather) {
			ForecastItem forecastInfo = forecastData
					.get("today");

			// Without an entry for today the whole weather area is hidden.
			if (forecastInfo != null) {
				mWeather.setVisibility(View.VISIBLE);

				// Only the first three characters of each temperature are shown. A value shorter
				// than three characters makes substring throw StringIndexOutOfBoundsException.
				mWeatherMaxTemperature.setText(forecastInfo.getMaxTemperature()
						.substring(0, 3));
				mWeatherMinTemperature.setText(forecastInfo.getMinTemperature()
						.substring(0, 3));

				// get the Android resource id that correspond to the weather's
				// icon
				int resID = mContext.getResources().getIdentifier(
						forecastInfo.getIcon().trim().toLowerCase(),
						"drawable", mContext.getPackageName());

				// the weather's icon is valid - show it
				if (resID != 0) {
					// getIdentifier returns 0 when no drawable has that name, so an unknown icon
					// keeps whatever image was set before.
					mWeatherIcon.setImageResource(resID);
				}

				ForecastItem forecastForTomorrow = forecastData
						.get("day1");
				// Tapping the weather opens more only when tomorrow's entry exists and today's
				// icon resolved.
				if (forecastForTomorrow != null && resID != 0) {

					mWeather.setClickable(true);
					mWeather.setOnClickListener(onWeatherClick);

				} else { // there's no data for tomorrow
					mWeather.setClickable(false);
				}

			} else {// there's no data for today
				mWeather.setVisibility(View.INVISIBLE);
			}

			// schedule the next weather update
			if (mLastforecastData != null) {
				// Each call with cached data queues another refresh 30 * 60 * 1000 = 1800000 ms
				// later. The message does nothing if the weather is hidden by then.
				mHandlerExtendedWeather.sendMessageDelayed(
						mHandlerExtendedWeather
								.obtainMessage(MESSAGE_ID_REFRESH_WEATHER),
						30 * 60 * 1000);// execute after 30 minutes
			}

		} else {
			// the current style does not show the weather
			mWeather.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * updates the weather data
	 */
	public void updateWeather() {
		// only when the weather is being shown
		if (isToShowWeather) {
			// This downloads immediately without the cache or 5 minute checks of
			// startWeatherUpdate, but only while the weather is shown.
			mWeatherUpdateTask = new ReadWeatherForecast();
			mWeatherUpdateTask.execute();
		}
	}

	/**
	 * stops/cancels the the weather update task
	 */
	public void cancelWeatherUpdate() {
		if (mWeatherUpdateTask != null) {
			mWeatherUpdateTask.cancel(true);
		}
	}

	/**
	 * Enables or disables the home button in the bar
	 * 
	 * @param value
	 *            true to enable, false otherwise
	 */
	public void setHomeLogoBtnEnabled(boolean value) {
		mLogo.setEnabled(value);
	}

	/**
	 * Start the task to get search items.
	 */
	private void doSearchAction() {
		if (mSearchCurrentTask != null) {
			mSearchCurrentTask.cancel(true);
		}

		// The arguments travel as an Object array, so their order is significant. A previous
		// search still running is cancelled first.
		mSearchCurrentTask = new SearchListItemTask().execute(mHint,
				mCurrentCategory, mIsHomeSearch, mContext);
	}

	/**
	 * Hide the search box's keyboard.
	 */
	protected static void hideKeyboard() {
		// The context must be an Activity. Any other non-null context makes this cast throw
		// ClassCastException.
		Activity activity = (Activity) mContext;
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if ((imm != null) && (mSearchTextBox != null)) {
				imm.hideSoftInputFromWindow(mSearchTextBox.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Return the current text in the text box.
	 * 
	 * @return the text in the text box.
	 */
	public static String getCurrentHint() {
		String currentHint = "";
		if (mSearchTextBox != null) {
			currentHint = mSearchTextBox.getText().toString();
		}
		return currentHint;
	}

	public static String getLastHint() {
		return mHint;
	}

	/**
	 * Returns the ID of the selected Hint to be searched
	 * 
	 * @return ID of the Hint
	 */
	public static Long getSelectedHintID() {
		return mSelectedHintID;
	}

	/**
	 * Set the category to be used in the query.
	 * 
	 * @param currentCategory
	 *            the category selected.
	 */
	public void setCurrentCategory(String currentCategory) {
		mCurrentCategory = currentCategory;
		// A null or blank category, e.g. "  ", means a home search. Any other value searches
		// within that category.
		if (mCurrentCategory == null
				|| mCurrentCategory.trim().equals(UtilString.STR_EMPTY)) {
			mIsHomeSearch = true;
		} else {
			mIsHomeSearch = false;
		}
	}

	public void cancelTasks() {
		// Only the hint task is cancelled here. Search and weather tasks keep running.
		if (mSearchHintCurrentTask != null) {
			mSearchHintCurrentTask.cancel(true);
		}
	}

	/**
	 * AsyncTask to read weather forecast. Read the weather forecast and posts
	 * a message so the UI is updated
	 */
	private class ReadWeatherForecast extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			String cityAbreviation = CityUtil.retrieveSelectedCity(mContext);
			// Nothing is downloaded or posted unless the selected city and its display name are
			// non-blank. In that case mLastWeatherUpdateTime stays unchanged.
			if (cityAbreviation != null
					&& cityAbreviation.trim().length() > 0) {
				String cityName = CityUtil.getDisplayName(cityAbreviation);
				if (cityName != null && cityName.trim().length() > 0) {

					HashMap<String, ForecastItem> forecastData = DownloadManager
							.getWeatherForecast(cityName);
					// A task cancelled during the download posts nothing, even if data was
					// retrieved.
					if (forecastData != null && !isCancelled()) { // success on
																	// retrieving
																	// the
																	// forecast
																	// data

						// post a message indicating that the UI should be
						// refreshed
						Message message = new Message();
						message.what = MESSAGE_ID_REFRESH_WEATHER_UI;
						message.obj = forecastData;

						// update the last time that we tried to update the
						// weather
						mLastWeatherUpdateTime = System.currentTimeMillis();

						// Posting through the handler runs the UI refresh on the thread that
						// created this bar, not on the background thread. The update time is
						// recorded only on a successful, uncancelled download.
						mHandlerExtendedWeather.sendMessage(message);
					}
				}
			}
			return null;
		}
	}

	/**
	 * Task to get search hints.
	 */
	private class HintListItemTask extends HintListItemTaskCommon {
		HintListItemTask() {
			super(mContext, mIsHomeSearch, mCurrentCategory);
		}

		@Override
		protected void onPostExecute(ArrayList<HintItem> array) {

			if (!isCancelled() && array != null) {
				int size = array.size();
				try {
					// An empty result leaves the current drop-down as it is.
					if (size > 0) {

						mSearchTextBox.clearListSelection();
						Log.e(LOG_TAG, "HintListItemTask :::: " + array.size());

						// The adapter is created once with onHintSelected as the item click
						// handler. Later results reuse it through setNewItems.
						if (mHintListAdapter == null) {
							mHintListAdapter = new HintListAdapter(mContext,
									R.layout.item_home_search_hint, array,
									onHintSelected);
						} else {
							mHintListAdapter.setNewItems(array);
						}

						mSearchTextBox.setAdapter(mHintListAdapter);
						mHintListAdapter.notifyDataSetChanged();
						mSearchTextBox.showDropDown();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "HintListItemTask :::: error showing hints " + e.toString());

				}
			}
		}
	}

	/**
	 * Task to get search items.
	 */
	private class SearchListItemTask extends SearchManager.SearchListItemTaskCommon {
		@Override
		protected void onPostExecute(ArrayList<AttractionItem> array) {
			// AsyncTask does not call onPostExecute for a cancelled task, so a superseded search
			// never reaches the listener.
			mBarListener.onFixedHomeSearch(array, BarManager.mHint,
					mIsHomeSearch, mCurrentCategory);
		}
	}

}
