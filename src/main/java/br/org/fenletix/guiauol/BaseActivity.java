package br.org.fenletix.guiauol;

import android.content.Intent;

import br.com.obnelia.tools.comscore.Comscore;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.org.fenletix.guiauol.manager.BarManager;
import br.org.fenletix.guiauol.manager.SharedPreferencesManager;
import br.org.fenletix.guiauol.model.bean.config.app.AppConfigBean;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilNetworking;

/**
 * Defines the general shared activity life cycle.
 */
public class BaseActivity extends AppLinkActivity {

	/**
	 * Class TAG
	 */
	private static final String LOG_TAG = BaseActivity.class.getSimpleName();

	/**
	 * Value to disable time out change
	 */
	private static int DISABLED_VALUE = -1;

	/**
	 * Manager of the Top Bar which is shared on main screens
	 */
	protected BarManager mBarManager = null;

	/**
	 * When the background timer has run out or there is no network, the splash screen is
	 * relaunched and the bar's cached forecast is dropped so weather is fetched again. Without a
	 * bar manager only the splash is shown.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(LOG_TAG, "activity started");
		if (isTimerExpired() || !UtilNetworking.isNetworkAvailable(this)) {
			openSplashActivity();
			if (mBarManager != null) {
				mBarManager.setLastForecastData(null);
				mBarManager.setForceWeatherUpdate(true);
				mBarManager.startWeatherUpdate();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Comscore.getInstance().onEnterForeground();
	}

	@Override
	protected void onPause() {
		Comscore.getInstance().onExitForeground();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resetTimer();
	}

	/**
	 * Losing focus starts the countdown and regaining it disables it, so only time spent away from
	 * the window counts toward the splash relaunch.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d(LOG_TAG, "onWindowFocusChanged:" + hasFocus);
		if (hasFocus) {
			resetTimer();
		} else {
			startTimer();
		}
	}

	public void resetTimer() {
		// disable the expiration timer
		SharedPreferencesManager.writePreferenceLong(this, "expired_timer", DISABLED_VALUE);
	}

	private void startTimer() {
		// calculates the next expiration date/time
		long nextExpirationTimer = System.currentTimeMillis() + getSplashRelaunchTime();
		SharedPreferencesManager.writePreferenceLong(this, "expired_timer", nextExpirationTimer);
	}

	/**
	 * DISABLED_VALUE (-1) means no countdown is running, so it never counts as expired. Otherwise
	 * the timer is expired once now is at or past the stored time.
	 */
	public boolean isTimerExpired() {
		boolean expiredTimer = false;

		long currentTime = System.currentTimeMillis();
		long nextExpirationTimer = SharedPreferencesManager.readPreferenceLong(this, "expired_timer");
		// if the next expiration date/time is less than now,
		// then it is necessary to show the splash screen again
		if (currentTime >= nextExpirationTimer && nextExpirationTimer != DISABLED_VALUE) {
			expiredTimer = true;
		}
		return expiredTimer;
	}

	private void openSplashActivity() {
		Log.d(LOG_TAG, "Background timeout, Calling Splash!");

		Intent starter = new Intent(this, SplashScreen.class);
		starter.putExtra("splash_lite", true);
		startActivity(starter);
	}

	/**
	 * Returns the configured time to (re)launch the splash screen (in milliseconds)
	 * @return app splash relaunch time in milliseconds
	 */
	private long getSplashRelaunchTime() {
		AppConfigBean appConfigBean = (AppConfigBean) UOLConfigManager.getInstance().getBean(AppConfigBean.class);
		// The configured value is in seconds. For example, 300 becomes 300000 ms, so focus lost at
		// T expires at T + 300000.
		return appConfigBean.getSplashRelaunchTime()*1000;
	}

}
