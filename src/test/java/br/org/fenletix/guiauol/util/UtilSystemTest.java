package br.org.fenletix.guiauol.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The version comparison behind the update dialogs: parts are compared as numbers, and with equal
 * leading parts the longer version is the greater.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilSystemTest {

	@Test
	public void comparesVersionsPartByPartAsNumbers() {
		assertEquals(1, UtilSystem.compareVersionString("1.10", "1.9"));
		assertEquals(-1, UtilSystem.compareVersionString("1.0", "1.0.1"));
		assertEquals(0, UtilSystem.compareVersionString("2.01", "2.1"));
		assertEquals(-1, UtilSystem.compareVersionString("0", "1.0"));
		assertEquals(1, UtilSystem.compareVersionString("9.0", "1.0"));
	}
}
