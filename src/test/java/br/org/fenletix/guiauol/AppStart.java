package br.org.fenletix.guiauol;

import java.io.File;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test; run by the README's start command): starts the backend replacement, runs
 * the app from its launcher activity as the system would, phone by default or tablet with
 * {@code -Ddevice=tablet}, follows each activity the app starts and saves a PNG of each screen it
 * reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		String device = System.getProperty("device", "phone");
		if ("tablet".equals(device)) {
			RuntimeEnvironment.setQualifiers("xlarge-land");
		}
		System.out.println("Backend replacement at " + AppRun.server().baseUrl());
		AppRun.pointAppAtServer();
		AppRun run = new AppRun();
		run.start(AppRun.launcherIntent());
		Activity shot = null;
		int screen = 0;
		int still = 0;
		// Follows the app until it rests on one screen for 5 s (or 60 s pass).
		for (int tick = 0; tick < 600 && still < 50; tick++) {
			run.settle(100);
			if (run.followNext()) {
				still = 0;
			} else if (++still % 12 == 5 && (run.current != shot || run.current instanceof SplashScreen)
					&& !run.current.isFinishing()) {
				// The splash is saved again every 3 s of its clock, so that each sponsor image shows.
				shot = run.current;
				File png = run.screenshot(device + "-" + (++screen) + "-" + shot.getClass().getSimpleName());
				System.out.println("Screen " + shot.getClass().getName() + " saved to " + png);
			}
		}
	}
}
