/*
 * Checks CityUtil's static cityMap, whose rows hold tag, display name, latitude and longitude as
 * text, against the lookups by tag. It also checks the selected-city setting read through
 * DatabaseManager. setUp clears DatabaseManager's static instance field by reflection, so each
 * test gets a database bound to its own application. The second test shows an unset city reading
 * as "" and the complete home depending on which city is stored.
 */
package br.org.fenletix.guiauol.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import br.org.fenletix.guiauol.constants.ConstantsLocation;
import br.org.fenletix.guiauol.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * City table lookups and the selected-city rules the home screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityUtilTest {

	private Context mContext;

	@Before
	public void setUp() throws Exception {
		mContext = RuntimeEnvironment.getApplication();
		// DatabaseManager keeps the context of its first caller; start each test with one bound
		// to this test's application.
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void cityTableKeepsItsOrderAndLooksUpByTag() {
		String[] names = { "São Paulo", "Rio de Janeiro", "Curitiba", "Belo Horizonte", "Brasília" };
		// Five rows in this order. Adding or reordering a city breaks the index-based asserts
		// below, which use rows 0, 1, 2 and 4.
		assertEquals(names.length, CityUtil.cityMap.length);
		for (int i = 0; i < names.length; i++) {
			String tag = CityUtil.cityMap[i][0];
			assertEquals(names[i], CityUtil.cityMap[i][1]);
			assertEquals(names[i], CityUtil.getDisplayName(tag));
			// Coordinates are compared as the stored strings; the parseDouble checks below tie
			// them to ConstantsLocation.
			assertEquals(CityUtil.cityMap[i][2], CityUtil.getCityLatitude(tag));
			assertEquals(CityUtil.cityMap[i][3], CityUtil.getCityLongitude(tag));
		}
		assertEquals(CityUtil.CITY_SAO_PAULO, CityUtil.cityMap[0][0]);
		assertEquals(CityUtil.CITY_RIO_JANEIRO, CityUtil.cityMap[1][0]);
		assertEquals(ConstantsLocation.CITY_BRASILIA_LATITUDE, Double.parseDouble(CityUtil.getCityLatitude(CityUtil.cityMap[4][0])), 0d);
		assertEquals(ConstantsLocation.CITY_SAOPAULO_LONGITUDE, Double.parseDouble(CityUtil.getCityLongitude(CityUtil.CITY_SAO_PAULO)), 0d);

		// The head unit gets plain text.
		assertEquals("Sao Paulo", CityUtil.getAppLinkName(CityUtil.CITY_SAO_PAULO));
		// "Brasília" loses its accent in the AppLink name, as "São Paulo" does.
		assertEquals("Brasilia", CityUtil.getAppLinkName(CityUtil.cityMap[4][0]));

		// An unknown tag, null and "" all give null rather than throwing.
		assertNull(CityUtil.getDisplayName("atlantis"));
		assertNull(CityUtil.getAppLinkName(null));
		assertNull(CityUtil.getCityLatitude(""));
	}

	@Test
	public void selectedCityDecidesTheCompleteHome() {
		DatabaseManager db = DatabaseManager.getInstance(mContext);

		// No city stored yet: the complete home is shown.
		assertEquals("", CityUtil.retrieveSelectedCity(mContext));
		assertTrue(CityUtil.hasCompleteHome(mContext));

		db.updateSetting(DatabaseManager.SETTING_SELECTED_CITY, CityUtil.CITY_RIO_JANEIRO);
		assertEquals(CityUtil.CITY_RIO_JANEIRO, CityUtil.retrieveSelectedCity(mContext));
		assertTrue(CityUtil.hasCompleteHome(mContext));

		// Row 2 is Curitiba. Storing it turns the complete home off, while the empty setting and
		// Rio keep it on.
		db.updateSetting(DatabaseManager.SETTING_SELECTED_CITY, CityUtil.cityMap[2][0]);
		assertFalse(CityUtil.hasCompleteHome(mContext));
	}
}
