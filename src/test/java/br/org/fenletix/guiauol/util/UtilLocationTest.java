/*
 * Checks three things: UtilLocation distance math between Point values, retrieveLocation reading
 * the selected city and last fix from DatabaseManager settings, and LocationComparator ordering
 * PlaceAroundBean distance strings. Singletons are reset before each test, so the settings written
 * here start from a fresh database.
 */
package br.org.fenletix.guiauol.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.location.LocationComparator;
import br.org.fenletix.guiauol.manager.bean.PlaceAroundBean;
import br.org.fenletix.guiauol.maps.bean.Point;

/** The location rules: distances, the city centre when no fix is saved, and the nearest-first order. */
@RunWith(RobolectricTestRunner.class)
public class UtilLocationTest {

	@Before
	public void newProcess() {
		AppRun.forgetSingletons();
	}

	@Test
	public void distanceInKilometresWithAFloor() {
		Point saoPaulo = new Point(-23.542628, -46.639164);
		// The São Paulo and Rio centres are about 357.55 km apart, within 0.01.
		assertEquals(357.55, UtilLocation.calcDistance(saoPaulo, new Point(-22.903511, -43.209626)), 0.01);
		// Identical points give 0.1, not 0: the result has a floor of 0.1 km, which is 100 in
		// metres.
		assertEquals(0.1, UtilLocation.calcDistance(saoPaulo, saoPaulo), 0);
		assertEquals(100, UtilLocation.calcDistance(saoPaulo, saoPaulo, UtilLocation.UNIT_METRE), 1e-9);
	}

	@Test
	public void withoutAStoredFixTheCityCentre() {
		Application app = RuntimeEnvironment.getApplication();
		DatabaseManager.getInstance(app).updateSetting("selected_city", "rio_de_janeiro");
		// A latitude stored with longitude "0" is not used. The selected city's centre, Rio's
		// coordinates, comes back instead.
		DatabaseManager.getInstance(app).updateSetting("latest_latitude", "-23.5613");
		DatabaseManager.getInstance(app).updateSetting("latest_longitude", "0");
		Point city = UtilLocation.retrieveLocation(app);
		assertEquals(-22.903511, city.getLatitude(), 0);
		assertEquals(-43.209626, city.getLongitude(), 0);
	}

	@Test
	public void nearestFirstAndUnknownDistanceLast() {
		List<PlaceAroundBean> places = new ArrayList<PlaceAroundBean>();
		// Distances as display text: comma and dot decimals, plus a null.
		for (String distance : Arrays.asList("12 km", null, "0,8 km", "3.5 km")) {
			PlaceAroundBean place = new PlaceAroundBean();
			place.setDistance(distance);
			places.add(place);
		}
		// Places sort by parsed distance, 0.8 before 3.5 before 12, with the null distance last.
		Collections.sort(places, new LocationComparator(null));
		List<String> order = new ArrayList<String>();
		for (PlaceAroundBean place : places) {
			order.add(place.getDistance());
		}
		assertEquals(Arrays.asList("0,8 km", "3.5 km", "12 km", null), order);
	}
}
