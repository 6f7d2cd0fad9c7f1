package br.org.fenletix.guiauol;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01: the launcher activity loads the config from the backend and opens the phone home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensPhoneHome() throws Exception {
		AppRun run = AppRun.launch();
		assertTrue(String.valueOf(run.current), run.current instanceof MainActivityPhone);
		run.screenshot("test-phone-home");
	}
}
