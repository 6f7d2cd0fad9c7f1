/*
 * Checks the location features end to end on phone and tablet: the permission prompt, the GPS
 * dialog and GPS screen, near-me lists ordered by distance, the tablet near tab with its map and
 * postal-code search, and the map with pins and a route. Device state is arranged through
 * Robolectric shadows. locationOn grants permissions and switches the GPS provider, and
 * runLocationService starts the app's LocationService and feeds it a fix that the app stores. Each
 * test then drives screens with clicks and settle, and reads results from adapters, the body
 * fragment and a map fragment's GoogleMap. newProcess runs before every test so app singletons do
 * not carry state between tests.
 */
package br.org.fenletix.guiauol.jobs;

import static br.org.fenletix.guiauol.jobs.JobSteps.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.GpsActivateScreenActivity;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.CategoryItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.adapter.HomeGridAdapter;
import br.org.fenletix.guiauol.adapter.PlaceAroundListAdapter;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.fragments.UolMapFragment;
import br.org.fenletix.guiauol.location.LocationService;
import br.org.fenletix.guiauol.manager.SharedPreferencesManager;
import br.org.fenletix.guiauol.manager.bean.PlaceAroundBean;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.util.StringComparator;
import br.org.fenletix.guiauol.util.UtilLocation;

/**
 * Location prompts, near me, map and route, phone and tablet (the location service is
 * LaunchTest's; its fix is what these tests give the device).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

	/** The device on Avenida Paulista, São Paulo. */
	private static final double LAT = -23.5613;
	/**
	 * Together with LAT, this is the fix most tests give the device, and the point every route is
	 * checked to start from.
	 */
	private static final double LON = -46.6565;

	/** As a new process: no app singleton (the device state below goes to this test's data) and no near list kept. */
	@Before
	public void newProcess() throws Exception {
		AppRun.forgetSingletons();
	}

	/** Phone: the permission prompt, the GPS dialog (cancel = near list without GPS), the city list storing the fix. */
	@Test
	public void phoneEnableLocation() throws Exception {
		AppRun run = AppRun.launch();
		run.current.findViewById(R.id.config).performClick();
		run.settle(500);
		// The first config click, made before any permission is granted, must ask for fine
		// location with request code 0.
		ShadowActivity.PermissionsRequest asked = shadowOf(run.current).getLastRequestedPermission();
		assertEquals(0, asked.requestCode);
		assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
		run.current.onBackPressed();

		// Permissions are now granted but GPS stays off, while the network provider holds a last
		// known fix the app can use instead.
		LocationManager lm = locationOn(false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LAT, LON));
		openNearSubGroup(run, false);
		// With GPS off, opening the near sub-group shows the GPS dialog, whose status text must be
		// the status string filled with the "off" word.
		Dialog gps = ShadowDialog.getLatestDialog();
		assertTrue(gps.isShowing());
		assertEquals(run.current.getString(R.string.gps_alert_status, run.current.getString(R.string.gps_alert_off)),
				((TextView) gps.findViewById(R.id.gps_state)).getText().toString());
		// Cancelling still lands on the attraction list, filled from the network fix.
		gps.findViewById(R.id.negative_btn).performClick();
		run.settle(3000);
		assertEquals("AttractionListFragmentPhone", body(run).getClass().getSimpleName());
		assertTrue(items(run, R.id.event_list).size() > 0);

		// The city list of the settings keeps the device location with the city chosen.
		run.current.findViewById(R.id.config).performClick();
		run.settle(500);
		// The radio button with view id 1 is taken; the assertion on selected_city shows that it
		// selects rio_de_janeiro.
		RadioButton rio = (RadioButton) body(run).getView().findViewById(1);
		rio.performClick();
		run.settle(1000);
		assertEquals("rio_de_janeiro", DatabaseManager.getInstance(run.current).retrieveSetting("selected_city"));
		// Choosing a city must keep the network fix as the stored location, to within 1e-9
		// degrees.
		assertPoint(LAT, LON, UtilLocation.retrieveLocation(run.current));
	}

	/** Phone: the near page and a near sub-group by distance; far from the city the sub-group is A-Z. */
	@Test
	public void phoneNearMe() throws Exception {
		// The fix is stored before launch, so the home lists are built around it.
		LocationManager lm = deviceAt(LAT, LON);
		AppRun run = AppRun.launch();
		ViewPager pager = (ViewPager) run.current.findViewById(R.id.pager);
		// Every pager child is searched, and the list with a PlaceAroundListAdapter is taken,
		// because neighbouring pages hold lists with the same id.
		pager.setCurrentItem(2, false);
		run.settle(300);
		ListView near = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View list = pager.getChildAt(i).findViewById(R.id.home_hoje_listview);
			if (list instanceof ListView && ((ListView) list).getAdapter() instanceof PlaceAroundListAdapter) {
				near = (ListView) list;
			}
		}
		List<Double> distances = new ArrayList<Double>();
		for (PlaceAroundBean place : ((PlaceAroundListAdapter) near.getAdapter()).getPlaceAroundArray()) {
			// The unit is stripped before parsing, so "0.3 km" becomes 0.3 and the values can be
			// compared as numbers.
			distances.add(Double.valueOf(place.getDistance().replace(" km", "")));
		}
		assertNearestFirst(distances);
		// The nearest place must lie within 0.5 km of the fix.
		assertTrue(distances.get(0) < 0.5);

		openNearSubGroup(run, true);
		List<Double> subGroup = new ArrayList<Double>();
		for (AttractionItem item : items(run, R.id.event_list)) {
			subGroup.add(Double.valueOf(item.getDistance().replace(" km", "")));
		}
		assertNearestFirst(subGroup);

		// The device is now in Rio de Janeiro, far from the city: the same sub-group comes A-Z.
		runLocationService(lm, -22.9068, -43.1729);
		run.current.onBackPressed();
		run.settle(500);
		clickTag((ListView) body(run).getView().findViewById(R.id.category_list), "rest_perto_daqui");
		run.settle(3000);
		List<AttractionItem> az = new ArrayList<AttractionItem>(items(run, R.id.event_list));
		List<AttractionItem> sorted = new ArrayList<AttractionItem>(az);
		// StringComparator sets the expected A-Z order, and comparing it with the shown list
		// checks the order item by item.
		Collections.sort(sorted, new StringComparator());
		// More than one item is required, because a single item is trivially sorted.
		assertTrue(az.size() > 1);
		assertEquals(sorted, az);
	}

	/** Phone: an address of a place opens the map with its pin, the sponsor pins and the route from the device. */
	@Test
	public void phoneMapAndRoute() throws Exception {
		// These settings must be written before launch, because the splash reads them.
		returningUser();
		deviceAt(LAT, LON);
		AppRun run = AppRun.launch();
		AutoCompleteTextView box = (AutoCompleteTextView) run.current.findViewById(R.id.search_box);
		box.setText("Sabor da Terra");
		// The editor action submits the search, as the keyboard's search key would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		run.settle(3000);
		ListView results = (ListView) body(run).getView().findViewById(R.id.hint_list);
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		run.settle(3000);

		body(run).getView().findViewById(R.id.details_address_container).performClick();
		run.settle(1000);
		// On the phone the map fragment is the body itself, and mapOf reaches its GoogleMap
		// through getMapAsync.
		GoogleMap map = mapOf(run, body(run));
		// Titles are compared as sorted lists, so every expected pin must be present and no other,
		// in any order; the device's pin carries the my_place string.
		assertMarkers(map, "Sabor da Terra", "Posto Exemplo Paulista", "Posto Exemplo Pinheiros",
				run.current.getString(R.string.my_place));

		run.current.findViewById(R.id.route_button).performClick();
		run.settle(2000);
		// The route must be a single polyline that runs from the device fix to the place's pin.
		assertRoute(map, LAT, LON, marker(map, "Sabor da Terra").getPosition());
	}

	/** Tablet: the permission prompt, then a near sub-group with GPS off: dialog, settings, the GPS screen, the list. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletEnableLocation() throws Exception {
		AppRun run = AppRun.launch();
		run.current.findViewById(R.id.config).performClick();
		run.settle(500);
		assertEquals(0, shadowOf(run.current).getLastRequestedPermission().requestCode);

		LocationManager lm = locationOn(false);
		// Menu row 2 must show a category_left_list that holds the rest_perto_daqui row, while GPS
		// is still off.
		tabletMenu(run, 2);
		ListView left = (ListView) body(run).getView().findViewById(R.id.category_left_list);
		clickTag(left, "rest_perto_daqui");
		run.settle(500);
		// The positive button must start the system location settings, which the next started
		// activity's action confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
		// The tablet activity is kept because the later steps read its started activities and
		// deliver a result back to it.
		Activity tablet = run.current;
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(tablet).getNextStartedActivity().getAction());

		// Back from the settings with the GPS still off: the GPS screen, which returns once it is on.
		run.controller().pause().resume();
		ShadowActivity.IntentForResult gpsScreen = shadowOf(tablet).getNextStartedActivityForResult();
		assertEquals(GpsActivateScreenActivity.class.getName(), gpsScreen.intent.getComponent().getClassName());
		ActivityController<GpsActivateScreenActivity> screen = Robolectric
				.buildActivity(GpsActivateScreenActivity.class, gpsScreen.intent).setup();
		assertTrue(!screen.get().isFinishing());
		runLocationService(lm, LAT, LON);
		// With GPS on and a fix stored, resuming the screen makes it finish.
		screen.pause().resume();
		assertTrue(screen.get().isFinishing());
		// The screen's result code and intent are handed back to the tablet activity, as the
		// system does after a screen started for a result finishes.
		shadowOf(tablet).receiveResult(gpsScreen.intent, shadowOf(screen.get()).getResultCode(),
				shadowOf(screen.get()).getResultIntent());
		run.settle(3000);
		assertEquals("AttractionListFragmentTab", body(run).getClass().getSimpleName());
		List<Double> distances = new ArrayList<Double>();
		for (AttractionItem item : items(run, R.id.category_right_list)) {
			distances.add(Double.valueOf(item.getDistance().replace(" km", "")));
		}
		assertNearestFirst(distances);
	}

	/** Tablet: the near tab with its map and info window; a postal code moves the search there; the GPS button comes back. */
	@Test
	@Config(qualifiers = "xlarge-land", shadows = KnownPlacesGeocoder.class)
	public void tabletNearTab() throws Exception {
		// The first known place is exactly at the device fix, so reverse geocoding there returns
		// it; the second one is reached below by its postal code.
		KnownPlacesGeocoder.add("Avenida Paulista, 1578", "01310-200", "São Paulo", LAT, LON);
		KnownPlacesGeocoder.add("Rua dos Pinheiros, 498", "05422-000", "São Paulo", -23.5655, -46.6810);
		deviceAt(LAT, LON);
		AppRun run = AppRun.launch();
		View home = body(run).getView();
		ListView places = (ListView) home.findViewById(R.id.places_around_list);
		TextView address = (TextView) home.findViewById(R.id.tx_address);
		// The address line joins the nearest known place's street and city with " - ".
		assertEquals("Avenida Paulista, 1578 - São Paulo", address.getText().toString());
		List<PlaceAroundBean> atDevice = ((PlaceAroundListAdapter) places.getAdapter()).getPlaceAroundArray();
		GoogleMap map = mapOf(run, body(run).getChildFragmentManager().findFragmentById(R.id.mapView));
		Marker second = marker(map, atDevice.get(1).getLabel());
		// Clicking the second place's pin must open its info window and move the list selection to
		// row 1.
		map.performMarkerClick(second);
		assertTrue(second.isInfoWindowShown());
		View info = map.getInfoWindowAdapter().getInfoContents(second);
		assertEquals(second.getTitle(), ((TextView) info.findViewById(R.id.place_pin_label)).getText().toString());
		assertEquals(1, ((PlaceAroundListAdapter) places.getAdapter()).getSelection());
		// the selected row of a place that has no category keeps its mark
		atDevice.get(1).setCategory(null);
		View selected = places.getAdapter().getView(1, null, places);
		assertEquals(View.VISIBLE, selected.findViewById(R.id.selected_item).getVisibility());

		home.findViewById(R.id.btn_change).performClick();
		TextView code = (TextView) home.findViewById(R.id.edt_postal_code);
		// The code is typed without the mask and shown masked; the geocoder compares digits only,
		// so it still finds the place.
		code.setText("05422000");
		assertEquals("05422-000", code.getText().toString());
		home.findViewById(R.id.change_ok).performClick();
		run.settle(1500);
		ListView found = (ListView) home.findViewById(R.id.list_address);
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		run.settle(3000);
		assertEquals("Rua dos Pinheiros, 498 - São Paulo", address.getText().toString());
		List<PlaceAroundBean> atCode = ((PlaceAroundListAdapter) places.getAdapter()).getPlaceAroundArray();
		// Either of two places may come first around the new point, so both are accepted.
		assertTrue(atCode.get(0).getLabel(), Arrays.asList("Cine Pinheiros", "Cantina Bella Nonna").contains(atCode.get(0).getLabel()));

		home.findViewById(R.id.btn_myplace).performClick();
		run.settle(3000);
		assertEquals("Avenida Paulista, 1578 - São Paulo", address.getText().toString());
		// After returning to the device fix, the first place must be the same as the first one at
		// the start.
		assertEquals(atDevice.get(0).getLabel(), ((PlaceAroundListAdapter) places.getAdapter()).getPlaceAroundArray().get(0).getLabel());
	}

	/** Tablet: a near place's address opens the map with its pin and the sponsor pins; the route is drawn. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletMapAndRoute() throws Exception {
		returningUser();
		deviceAt(LAT, LON);
		AppRun run = AppRun.launch();
		ListView places = (ListView) body(run).getView().findViewById(R.id.places_around_list);
		int row = -1;
		List<PlaceAroundBean> beans = ((PlaceAroundListAdapter) places.getAdapter()).getPlaceAroundArray();
		// The scan runs from the end, so the lowest index with that label wins if the label
		// repeats; if it is missing, row stays -1 and getView fails.
		for (int i = beans.size() - 1; i >= 0; i--) {
			if ("Sabor da Terra".equals(beans.get(i).getLabel())) {
				row = i;
			}
		}
		places.performItemClick(places.getAdapter().getView(row, null, places), row, row);
		run.settle(3000);
		body(run).getView().findViewById(R.id.details_address_container).performClick();
		run.settle(1000);
		assertTrue(body(run) instanceof UolMapFragment);
		GoogleMap map = mapOf(run, body(run));
		assertMarkers(map, "Sabor da Terra", "Posto Exemplo Paulista", "Posto Exemplo Pinheiros",
				run.current.getString(R.string.my_place));

		run.current.findViewById(R.id.route_button).performClick();
		run.settle(2000);
		assertRoute(map, LAT, LON, marker(map, "Sabor da Terra").getPosition());
	}

	// ---------------------------------------------------------------------------------------
	// The device and the screens
	// ---------------------------------------------------------------------------------------

	/** Grants the location permissions and turns the GPS on or off. */
	private static LocationManager locationOn(boolean gps) {
		Application app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted on the application, and only the GPS provider is
		// switched; the other providers keep their state.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		return lm;
	}

	/** The device with location on at a point, its fix stored by the app's location service. */
	private static LocationManager deviceAt(double lat, double lon) {
		LocationManager lm = locationOn(true);
		runLocationService(lm, lat, lon);
		return lm;
	}

	/** Runs the app's location service once while the GPS reports the point. */
	private static void runLocationService(LocationManager lm, double lat, double lon) {
		// GPS is switched on whatever its earlier state, so a fix can be delivered even after
		// locationOn(false).
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Application app = RuntimeEnvironment.getApplication();
		// The service is created and sent ACTION_START before the fix is simulated, because
		// simulateLocation only reaches listeners that are already registered.
		Robolectric.buildService(LocationService.class,
				new Intent(app, LocationService.class).setAction(LocationService.ACTION_START)).create().startCommand(0, 1);
		shadowOf(lm).simulateLocation(fix(lat, lon));
		// Idling the main looper delivers the queued callbacks before the caller goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static Location fix(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setAccuracy(5);
		// The wall-clock time and the elapsed realtime are both set to now, so the fix has a
		// current age; accuracy 5 marks it precise.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return fix;
	}

	/** A user who already had São Paulo chosen and saw the tutorial (so the splash starts the map pins for the city). */
	private static void returningUser() {
		Application app = RuntimeEnvironment.getApplication();
		DatabaseManager.getInstance(app).updateSetting("selected_city", "sao_paulo");
		SharedPreferencesManager.writePreferenceBoolean(app, "showedTutorial", true);
	}

	/** Phone: restaurants from the home grid, then its "perto daqui" row. */
	private static void openNearSubGroup(AppRun run, boolean settle) {
		ViewPager pager = (ViewPager) run.current.findViewById(R.id.pager);
		// Page 1 holds the home grid, and every pager child is searched so the grid is found
		// whichever child holds it.
		pager.setCurrentItem(1, false);
		run.settle(300);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View grid = pager.getChildAt(i).findViewById(R.id.home_gridview);
			if (grid instanceof GridView) {
				GridView g = (GridView) grid;
				for (int k = 0; k < g.getAdapter().getCount(); k++) {
					View cell = g.getAdapter().getView(k, null, g);
					// Each grid cell's tag is its view holder, which carries the category name;
					// the cell named "rest" is clicked.
					if ("rest".equals(((HomeGridAdapter.GridViewHolder) cell.getTag()).getCategoryName())) {
						g.performItemClick(cell, k, k);
					}
				}
			}
		}
		run.settle(2000);
		clickTag((ListView) body(run).getView().findViewById(R.id.category_list), "rest_perto_daqui");
		// The short wait is used when the GPS dialog is expected next and must still be open for
		// inspection.
		run.settle(settle ? 3000 : 500);
	}

	private static void clickTag(ListView list, String tag) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by the CategoryItem tag name rather than by position; a missing tag
			// fails with that tag in the message.
			if (tag.equals(((CategoryItem) list.getAdapter().getItem(i)).getTagName())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + tag);
	}

	/** Tablet: a row of the left menu. */
	private static void tabletMenu(AppRun run, int position) {
		ListView menu = (ListView) run.current.findViewById(R.id.menu_list);
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		run.settle(2000);
	}

	private static List<AttractionItem> items(AppRun run, int listId) {
		ListAdapter adapter = ((ListView) body(run).getView().findViewById(listId)).getAdapter();
		// The cast expects an unwrapped EndlessAdapter, so any other adapter throws
		// ClassCastException.
		return ((EndlessAdapter) adapter).getItemsArray();
	}


	/** The map of a map fragment (the stand-in hands the same map to every caller). */
	private static GoogleMap mapOf(AppRun run, Fragment uolMap) {
		SupportMapFragment f = (SupportMapFragment) uolMap.getChildFragmentManager().findFragmentById(R.id.map_container);
		// A one-element array holds the map because the lambda may only write through an
		// effectively final reference.
		final GoogleMap[] map = new GoogleMap[1];
		f.getMapAsync(m -> map[0] = m);
		// settle lets the callback run; if it has not run, null is returned.
		run.settle(100);
		return map[0];
	}

	private static Marker marker(GoogleMap map, String title) {
		for (Marker m : map.getMarkers()) {
			if (title.equals(m.getTitle())) {
				return m;
			}
		}
		// Returns null when no pin has the title, so a later call on the result fails.
		return null;
	}

	private static void assertMarkers(GoogleMap map, String... titles) {
		List<String> shown = new ArrayList<String>();
		for (Marker m : map.getMarkers()) {
			shown.add(m.getTitle());
		}
		Collections.sort(shown);
		List<String> expected = new ArrayList<String>(Arrays.asList(titles));
		Collections.sort(expected);
		assertEquals(expected, shown);
	}

	private static void assertRoute(GoogleMap map, double lat, double lon, LatLng to) {
		assertEquals(1, map.getPolylines().size());
		Polyline route = map.getPolylines().get(0);
		// More than two points means a computed path rather than a straight segment between the
		// ends.
		assertTrue(route.getPoints().size() > 2);
		// The first point must be the device and the last one the destination, each to within 1e-6
		// degrees.
		assertEquals(lat, route.getPoints().get(0).latitude, 1e-6);
		assertEquals(lon, route.getPoints().get(0).longitude, 1e-6);
		assertEquals(to.latitude, route.getPoints().get(route.getPoints().size() - 1).latitude, 1e-6);
		assertEquals(to.longitude, route.getPoints().get(route.getPoints().size() - 1).longitude, 1e-6);
	}

	private static void assertNearestFirst(List<Double> distances) {
		// At least two distances are required, since a single value proves no order.
		assertTrue(distances.size() > 1);
		List<Double> sorted = new ArrayList<Double>(distances);
		Collections.sort(sorted);
		assertEquals(sorted, distances);
	}

	private static void assertPoint(double lat, double lon, Point point) {
		assertEquals(lat, point.getLatitude(), 1e-9);
		assertEquals(lon, point.getLongitude(), 1e-9);
	}
}
