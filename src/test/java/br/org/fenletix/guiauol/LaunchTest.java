package br.org.fenletix.guiauol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import backend.BackendServer;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.location.LocationService;
import br.org.fenletix.guiauol.manager.SharedPreferencesManager;
import br.org.fenletix.guiauol.manager.social.SocialManager;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.service.PingPongService;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilSystem;

/**
 * Launch jobs: the splash and its sponsor images, the version dialogs, the tutorial, the relaunch
 * after idle time or offline, the location service and the ping, plus the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private static final String STORE_URL = "market://details?id=br.org.fenletix.guiauol";

	/** A backend replacement on a data variant started by the test, or null. */
	private BackendServer mServer;

	@After
	public void stopServer() {
		if (mServer != null) {
			mServer.stop();
		}
	}

	@Test
	public void splashOpensPhoneHome() throws Exception {
		AppRun run = AppRun.launch();
		assertTrue(String.valueOf(run.current), run.current instanceof MainActivityPhone);
		run.screenshot("test-phone-home");
	}

	/** Tablet: after 5 s the sponsor images of the data follow each other, time per image from the data. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void splashShowsSponsorImagesInTurnThenTabletHome() throws Exception {
		BackendServer server = serverWith("{\"ads\":{\"splash\":{\"time\":1.5}}}");
		long start = SystemClock.uptimeMillis();
		AppRun run = splash(server);
		List<Long> shownAt = new ArrayList<Long>();
		Bitmap last = null;
		// The clock runs at the pace of real time here, so downloads take what they would on a device.
		while (!run.current.isFinishing() && SystemClock.uptimeMillis() - start < 20000) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
			Drawable d = ((ImageView) run.current.findViewById(R.id.image_view_splash)).getDrawable();
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != last) {
				last = ((BitmapDrawable) d).getBitmap();
				shownAt.add(SystemClock.uptimeMillis() - start);
			}
		}
		assertEquals(String.valueOf(shownAt), 2, shownAt.size());
		assertTrue(String.valueOf(shownAt), shownAt.get(0) >= 5000 && shownAt.get(0) < 5200);
		assertTrue(String.valueOf(shownAt), Math.abs(shownAt.get(1) - shownAt.get(0) - 1500) <= 100);
		Intent next = shadowOf(run.current).getNextStartedActivity();
		assertEquals(MainActivityTablet.class.getName(), next.getComponent().getClassName());
		assertEquals("home", next.getStringExtra("fragment_name"));
	}

	/** Offline: the no-connection dialog appears and its button closes the app. */
	@Test
	public void offlineSplashShowsNoConnectionDialogAndFinishes() {
		goOffline();
		AppRun run = splash(AppRun.server());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(run.current.getString(R.string.no_internet_connection), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		run.settle(100);
		assertTrue(run.current.isFinishing());
		assertNull(shadowOf(run.current).getNextStartedActivity());
	}

	/** An optional update is offered; "continue" goes on to the home screen. */
	@Test
	public void optionalUpdateContinueGoesHome() {
		AppRun run = splash(serverWith("{\"versions\":{\"latest\":\"9.1\"}}"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Nova versão", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(followToMain(run) instanceof MainActivityPhone);
	}

	/** Dialog priority: a remote block wins over a forced update, which wins over an optional one. */
	@Test
	public void blockWinsOverForcedUpdateWhichWinsOverOptional() {
		String version = UtilSystem.getApplicationVersionName(RuntimeEnvironment.getApplication());
		AppRun run = splash(serverWith("{\"versions\":{\"blocked\":[\"" + version
				+ "\"],\"required\":\"9.0\",\"latest\":\"9.1\"}}"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Aplicativo bloqueado", shadowOf(dialog).getTitle());
		dialog.cancel();
		run.settle(100);
		assertTrue(run.current.isFinishing());
		assertNull(shadowOf(run.current).getNextStartedActivity());

		mServer.stop();
		run = splash(serverWith("{\"versions\":{\"required\":\"9.0\",\"latest\":\"9.1\"}}"));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Atualização obrigatória", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		run.settle(100);
		assertEquals(STORE_URL, shadowOf(run.current).getNextStartedActivity().getDataString());
		assertTrue(run.current.isFinishing());
	}

	/** The optional update comes back only once its repeat interval (seconds) has passed since it was shown. */
	@Test
	public void optionalUpdateRepeatsOnlyAfterItsInterval() {
		BackendServer server = serverWith("{\"versions\":{\"latest\":\"9.1\",\"repeat\":3600}}");
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesManager.writePreferenceLong(app, "config_repeat_check_time",
				System.currentTimeMillis() - 3500 * 1000L);
		AppRun run = splash(server);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(followToMain(run) instanceof MainActivityPhone);

		SharedPreferencesManager.writePreferenceLong(app, "config_repeat_check_time",
				System.currentTimeMillis() - 3700 * 1000L);
		long before = System.currentTimeMillis();
		run = splash(server);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(SharedPreferencesManager.readPreferenceLong(app, "config_repeat_check_time") >= before);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run.settle(100);
		assertEquals(STORE_URL, shadowOf(run.current).getNextStartedActivity().getDataString());
		assertTrue(run.current.isFinishing());
	}

	/** Tablet: with a city stored and the tutorial not yet seen, the tutorial comes first; Continue, after a turn, opens home. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void tutorialContinueOpensTabletHome() {
		AppRun.forgetSingletons();
		DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).updateSetting("selected_city",
				CityUtil.CITY_RIO_JANEIRO);
		AppRun run = AppRun.launch();
		assertTrue(String.valueOf(run.current), run.current instanceof TutorialActivity);
		// the tablet turns: the tutorial handles the change itself and lays out its screen again
		RuntimeEnvironment.setQualifiers("xlarge-port");
		run.controller().configurationChange();
		run.current.findViewById(R.id.activity_tutorial_continue_button).performClick();
		assertTrue(SharedPreferencesManager.readPreferenceBoolean(run.current, "showedTutorial", false));
		assertTrue(run.followNext());
		assertTrue(run.current instanceof MainActivityTablet);
		assertEquals("home", run.current.getIntent().getStringExtra("fragment_name"));
	}

	/** Back after longer than the idle time (here 1 s), the splash runs again in lite mode and starts nothing. */
	@Test
	public void backAfterIdleTimeRelaunchesLiteSplash() throws Exception {
		AppRun run = splash(serverWith("{\"remoteConfig\":{\"app-guia\":{\"splash-relaunch-time\":1}}}"));
		followToMain(run);
		ActivityController<?> main = run.controller();
		main.pause().windowFocusChanged(false).stop();
		Thread.sleep(1100);
		main.restart().resume();
		assertTrue(run.followNext());
		assertTrue(run.current instanceof SplashScreen);
		assertTrue(run.current.getIntent().getBooleanExtra("splash_lite", false));
		for (int i = 0; i < 300 && !run.current.isFinishing(); i++) {
			run.settle(50);
		}
		assertTrue(run.current.isFinishing());
		assertNull(shadowOf(run.current).getNextStartedActivity());
	}

	/** Offline (tablet): back on a screen without network, the lite splash shows the no-connection dialog. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void backOfflineRelaunchesSplashWithNoConnectionDialog() {
		AppRun run = AppRun.launch();
		ActivityController<?> main = run.controller();
		main.pause().stop();
		goOffline();
		main.restart().resume();
		assertTrue(run.followNext());
		assertTrue(run.current instanceof SplashScreen);
		assertEquals(run.current.getString(R.string.no_internet_connection),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Idle timer: it runs only while the window is away (relaunch time from the config) and -1 never expires. */
	@Test
	public void idleTimerCountsOnlyWhileAway() {
		BaseActivity main = (BaseActivity) AppRun.launch().current;
		long before = System.currentTimeMillis();
		main.onWindowFocusChanged(false);
		long expires = SharedPreferencesManager.readPreferenceLong(main, "expired_timer");
		assertTrue(expires >= before + 1800 * 1000L && expires <= System.currentTimeMillis() + 1800 * 1000L);
		assertFalse(main.isTimerExpired());
		SharedPreferencesManager.writePreferenceLong(main, "expired_timer", System.currentTimeMillis() - 1);
		assertTrue(main.isTimerExpired());
		main.onWindowFocusChanged(true);
		assertEquals(-1L, SharedPreferencesManager.readPreferenceLong(main, "expired_timer"));
		assertFalse(main.isTimerExpired());
	}

	/** The location service the splash starts stores the first fix, which UtilLocation then reads. */
	@Test
	public void locationServiceStoresFixReadByUtilLocation() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		AppRun run = AppRun.launch();
		assertNotNull(AppRun.service(LocationService.class));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-22.9711);
		fix.setLongitude(-43.1822);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		run.settle(100);
		Point point = UtilLocation.retrieveLocation(app);
		assertEquals(-22.9711, point.getLatitude(), 1e-9);
		assertEquals(-43.1822, point.getLongitude(), 1e-9);
		assertNull(AppRun.service(LocationService.class));
	}

	/**
	 * The ping service the splash starts pings uol-ping at once (no session: no "pong", the next
	 * ping two minutes later); with a session it gets "pong" and pings again a minute later.
	 */
	@Test
	public void pingServicePingsUolPingEveryMinuteWithSession() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppRun run = AppRun.launch();
		assertEquals(1, pings("Ping: false"));
		Cookie session = SocialManager.requestUolLoginCookie("visitante@exemplo.com.br", "guia123", app);
		SocialManager.saveCookie(app, session, SocialManager.CookieType.CAUBR01);
		ShadowLog.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		run.settle(1500);
		assertEquals(1, pings("Ping: true"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		run.settle(1500);
		assertEquals(2, pings("Ping: true"));
	}

	// ---------------------------------------------------------------------------------------

	/**
	 * Starts a backend replacement on the sample data with the JSON patch merged in, and points the
	 * app at it.
	 */
	private BackendServer serverWith(String patch) {
		try {
			ObjectMapper json = new ObjectMapper();
			JsonNode data = json.readTree(new File(BackendServer.DEFAULT_DATA));
			data = json.readerForUpdating(data).readValue(patch);
			mServer = BackendServer.start(data);
			return mServer;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the splash as the launcher does against the server and waits, the clock standing still,
	 * until it has processed the config (it starts the ping service then) or shows a dialog.
	 */
	private static AppRun splash(BackendServer server) {
		AppRun.forgetSingletons();
		ShadowAlertDialog.reset();
		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedService() != null) {
			// Forgets the services started before.
		}
		AppRun.pointAppAt(server);
		AppRun run = new AppRun();
		run.start(AppRun.launcherIntent());
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null && PingPongService.class.getName().equals(service.getComponent().getClassName())) {
				break;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		return run;
	}

	/** Lets the splash run on and follows it to the screen it hands over to. */
	private static android.app.Activity followToMain(AppRun run) {
		for (int i = 0; i < 300 && run.current instanceof SplashScreen; i++) {
			run.settle(100);
			run.followNext();
		}
		return run.current;
	}

	private static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	private static int pings(String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PingPongService")) {
			n += item.msg.equals(text) ? 1 : 0;
		}
		return n;
	}
}
