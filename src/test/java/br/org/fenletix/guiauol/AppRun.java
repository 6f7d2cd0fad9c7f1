package br.org.fenletix.guiauol;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import backend.BackendServer;

/**
 * Runs the app as the system would under Robolectric: points it at the backend replacement through
 * the saved remote-config URL setting, starts {@link SplashScreen}, lets the main looper and the
 * background work run, and follows every activity and service the app starts. Used by the job tests
 * and by the start ({@code AppStart}).
 */
public final class AppRun {

	/** The backend replacement, one per JVM, on a free port of 127.0.0.1. */
	private static BackendServer sServer;

	/** The services the app started that are running, by class name (one process, as the system keeps them). */
	private static final Map<String, ServiceController<? extends Service>> sServices = new HashMap<String, ServiceController<? extends Service>>();

	/** The last start id handed to a service. */
	private static int sStartId;

	/** The activity now in front. */
	public Activity current;

	private ActivityController<? extends Activity> mController;

	/** @return the life-cycle controller of the current activity (to send it to the background and back). */
	public ActivityController<? extends Activity> controller() {
		return mController;
	}

	/** @return the running backend replacement, started on first use. */
	public static synchronized BackendServer server() {
		if (sServer == null) {
			try {
				sServer = BackendServer.start(0, System.getProperty("backend.data")).listenOnSocialReturnPort();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return sServer;
	}

	/** Writes the remote config URL setting so that the app talks to the backend replacement. */
	public static void pointAppAtServer() {
		pointAppAt(server());
	}

	/** Writes the remote config URL setting so that the app talks to the given backend replacement. */
	public static void pointAppAt(BackendServer server) {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("SERVICE_REMOTE_CONFIG_URL_KEY", server.configUrl()).commit();
	}

	/**
	 * Launches the app from its launcher activity and follows it until an activity other than the
	 * splash is in front (or the given time has passed).
	 */
	public static AppRun launch() {
		return launch(server());
	}

	/** Launches the app as {@link #launch()} does, against the given backend replacement. */
	public static AppRun launch(BackendServer server) {
		forgetSingletons();
		pointAppAt(server);
		AppRun run = new AppRun();
		run.start(launcherIntent());
		for (int i = 0; i < 300 && run.current instanceof SplashScreen; i++) {
			run.settle(100);
			run.followNext();
		}
		run.settle(1500);
		return run;
	}

	/**
	 * The app keeps singletons in static fields; Robolectric gives each test a new application, data
	 * directory and preferences but keeps statics. Forgetting them lets each test start as a new
	 * process would.
	 */
	@SuppressWarnings("unchecked")
	public static void forgetSingletons() {
		sServices.clear();
		String[] names = { "com.android.volley.VolleySingleton", "br.org.fenletix.guiauol.util.image.ImageLoader",
				"br.org.fenletix.guiauol.util.PublicityInfo", "br.org.fenletix.guiauol.util.DeviceInfo",
				"br.org.fenletix.guiauol.database.PublicityDatabaseManager", "br.org.fenletix.guiauol.database.DatabaseManager",
				"br.org.fenletix.guiauol.LockScreenActivity", "br.org.fenletix.guiauol.applink.AppLinkService",
				"br.org.fenletix.guiauol.applink.AppLinkScreenManager", "br.org.fenletix.guiauol.manager.bean.ThemeListBean",
				"br.org.fenletix.guiauol.manager.social.KeyManager",
				"br.org.fenletix.guiauol.manager.social.SocialAuthenticationStatus", "br.com.obnelia.tools.parser.UOLParser",
				"br.com.obnelia.tools.request.UOLRequestSingleton", "br.com.obnelia.tools.config.UOLConfigManager",
				"br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager",
				"br.com.obnelia.tools.schemaapplier.UOLSchemaApplier", "br.com.obnelia.tools.comscore.Comscore",
				"br.com.obnelia.tools.communication.UOLComm" };
		try {
			for (String name : names) {
				Class<?> cls = Class.forName(name);
				for (Field field : cls.getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					field.setAccessible(true);
					if (field.getType() == cls && !Modifier.isFinal(field.getModifiers())) {
						field.set(null, null);
					} else if (field.getType() == AtomicReference.class) {
						// Made once when its class loads (AppLinkScreenManager): a new one stands in.
						Constructor<?> constructor = cls.getDeclaredConstructor();
						constructor.setAccessible(true);
						((AtomicReference<Object>) field.get(null)).set(constructor.newInstance());
					}
				}
			}
			// The near page keeps its list adapter (bound to an old context) in a static field.
			Field nearList = Class.forName("br.org.fenletix.guiauol.fragments.HomeAdapterNearManager").getDeclaredField("mHomeAdapter");
			nearList.setAccessible(true);
			nearList.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// Made at once on this test's application, so that work still running from an earlier test
		// can't make it again on that test's (old) database.
		br.org.fenletix.guiauol.database.DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/** @return the intent the system's launcher sends to start the app. */
	public static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
	}

	/** Creates, starts and resumes the activity of the intent, which becomes the current one. */
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			mController = Robolectric.buildActivity(cls, intent).setup();
			current = mController.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return current;
	}

	/**
	 * Starts the next activity the current one asked for, if any.
	 * @return true when a new activity came to the front.
	 */
	public boolean followNext() {
		Intent next = shadowOf(current).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null || next.getComponent() == null) {
			return false;
		}
		if (current.isFinishing() && mController != null) {
			mController.pause().stop().destroy();
		}
		start(next);
		return true;
	}

	/**
	 * Plays the system's part for services: each service the app starts is created once and given the
	 * start command (one already running only gets the command again); one the app stops, or that
	 * stops itself, is destroyed.
	 */
	private static void followServices() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent intent; (intent = app.getNextStartedService()) != null;) {
			String name = intent.getComponent().getClassName();
			if (!sServices.containsKey(name)) {
				try {
					sServices.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			sServices.get(name).withIntent(intent).startCommand(0, ++sStartId);
		}
		for (Intent intent; (intent = app.getNextStoppedService()) != null;) {
			stop(intent.getComponent().getClassName());
		}
		for (String name : new ArrayList<String>(sServices.keySet())) {
			if (shadowOf(sServices.get(name).get()).isStoppedBySelf()) {
				stop(name);
			}
		}
	}

	/** Destroys the running service of the class name, if any. */
	private static void stop(String name) {
		ServiceController<? extends Service> service = sServices.remove(name);
		if (service != null) {
			service.destroy();
		}
	}

	/** @return the running service of the class that the app started, or null. */
	public static <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> service = sServices.get(cls.getName());
		return service == null ? null : cls.cast(service.get());
	}

	/**
	 * Lets time pass: runs the main looper (advancing its clock) and the services the app starts,
	 * while background threads (requests, AsyncTasks) do their work in real time.
	 */
	public void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			followServices();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves a PNG of the current screen under target/screens/NAME.png. */
	public File screenshot(String name) throws IOException {
		View root = current.getWindow().getDecorView();
		int w = Math.max(root.getWidth(), 1);
		int h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
