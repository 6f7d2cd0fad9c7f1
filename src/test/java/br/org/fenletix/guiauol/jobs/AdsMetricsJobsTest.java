/*
 * Runs the app against the backend replacement and checks banners and metrics. Each screen's
 * banner URL carries its breadcrumb, and a banner click opens the in-app browser only after a
 * touch. Screen tracks must reach both the backend's metrics list and the analytics trackers, and
 * a config patch that turns analytics off stops both. Tests count tracks before acting, so only
 * entries added afterwards are compared. Helpers find rows by label, click them through freshly
 * built row views and read the newest analytics hit.
 */
package br.org.fenletix.guiauol.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.analytics.GoogleAnalytics;

import backend.BackendServer;
import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.BrowseActivity;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.CategoryItem;
import br.org.fenletix.guiauol.adapter.HomeGridAdapter;
import br.org.fenletix.guiauol.views.BannerView;

/**
 * The banners of the main screens built from the replacement's ads (and the splash's sponsor
 * data), and the metrics tracks of the screens handed to the analytics stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsMetricsJobsTest {

	/** A backend replacement on a data variant started by the test, or null. */
	private BackendServer mServer;

	/**
	 * Stops only a server started through serverWith; tests on the default server leave mServer
	 * null.
	 */
	@After
	public void stopServer() {
		if (mServer != null) {
			mServer.stop();
		}
	}

	/** Phone: each new screen loads a banner for its breadcrumb; a real tap on it opens the browser. */
	@Test
	public void bannerFollowsEachScreenAndATapOpensTheBrowser() {
		AppRun run = AppRun.launch();
		// Every banner image URL starts with this prefix, followed by its query.
		String creative = AppRun.server().baseUrl() + "/ads/creative/banner?";
		BannerView banner = (BannerView) run.current.findViewById(R.id.banner_view);
		assertTrue(banner.mBannerImageUrl, banner.mBannerImageUrl.startsWith(creative));

		tapHomeCategory(run, "bars");
		banner = (BannerView) run.current.findViewById(R.id.banner_view);
		assertTrue(banner.mBannerImageUrl, banner.mBannerImageUrl.startsWith(creative));
		// The breadcrumb joins city and category slugs with semicolons; the home "bars" cell maps
		// to "bares".
		assertTrue(banner.mBannerImageUrl, banner.mBannerImageUrl.contains("&locto=sao_paulo;bares&"));
		// The loaded HTML must point its image at the same URL the view reports.
		assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL().data.contains("src=\"" + banner.mBannerImageUrl + "\""));

		AdapterView<?> list = (AdapterView<?>) run.current.findViewById(R.id.category_list);
		clickItem(list, position(list, "Com música ao vivo"));
		run.settle(2000);
		banner = (BannerView) run.current.findViewById(R.id.banner_view);
		// Opening a subcategory appends its slug to the breadcrumb.
		assertTrue(banner.mBannerImageUrl, banner.mBannerImageUrl.contains("&locto=sao_paulo;bares;com_musica_ao_vivo&"));

		String click = AppRun.server().baseUrl() + "/ads/click/banner";
		assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL().data.contains("href=\"" + click + "\""));
		// Without a touch on the banner first, the click address starts no activity.
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, click);
		assertEquals(null, shadowOf(run.current).getNextStartedActivity());
		// After a touch down, the same address opens BrowseActivity with the address as extra_url.
		banner.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, click);
		Intent browser = shadowOf(run.current).getNextStartedActivity();
		assertEquals(BrowseActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(click, browser.getStringExtra("extra_url"));
	}

	/** Tablet: a menu row loads its banner and sends its track, which the analytics stand-in receives. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletMenuRowLoadsBannerAndSendsTrack() {
		AppRun run = AppRun.launch();
		// Tracks counted before the tap, so the first one added afterwards sits at this index.
		int tracks = AppRun.server().metricsTracks().size();

		AdapterView<?> menu = (AdapterView<?>) run.current.findViewById(R.id.menu_list);
		// Row 3 of the tablet menu leads to bars, as the breadcrumb below shows.
		clickItem(menu, 3);
		run.settle(3000);
		BannerView banner = (BannerView) run.current.findViewById(R.id.banner_view);
		assertTrue(banner.mBannerImageUrl, banner.mBannerImageUrl.contains("&locto=sao_paulo;bares&"));
		List<Map<String, String>> sent = AppRun.server().metricsTracks();
		assertEquals("categoria_lista", sent.get(tracks).get("track"));
		assertEquals("bares", sent.get(tracks).get("categoria"));
		// "&cd" is the screen name field of the hit.
		assertEquals("categoria_lista/bares", lastHit().get("&cd"));
	}

	/** Phone: home and a category send their tracks; the analytics stand-in gets the screen names. */
	@Test
	public void screensSendTracksThatReachAnalytics() {
		// Counted before launch, so the home screen's own track is included.
		int tracks = AppRun.server().metricsTracks().size();
		AppRun run = AppRun.launch();
		assertEquals("home/inicio", lastHit().get("&cd"));
		assertTrue(logged("Comscore", "Comscore iniciado: app-name=guia, c2=0, secure=false"));
		assertTrue(logged("Comscore", "Aplicacao em primeiro plano."));

		tapHomeCategory(run, "rest");
		List<String> names = new ArrayList<String>();
		for (Map<String, String> track : AppRun.server().metricsTracks().subList(tracks, AppRun.server().metricsTracks().size())) {
			// Home tracks carry a tab ("aba") and category tracks a category; whichever is present
			// is used.
			names.add(track.get("track") + ":" + (track.containsKey("aba") ? track.get("aba") : track.get("categoria")));
		}
		assertEquals("[home:inicio, categoria_lista:restaurantes]", names.toString());
		assertEquals("categoria_lista/restaurantes", lastHit().get("&cd"));
		assertEquals("UA-00000000-1", lastHit().get("&tid"));
	}

	/** With ga.enabled false in the config, opening screens sends nothing. */
	@Test
	public void nothingIsSentWithMetricsDisabled() throws IOException {
		BackendServer quiet = serverWith("{\"remoteConfig\":{\"tracking\":{\"ga\":{\"enabled\":false}}}}");
		AppRun run = AppRun.launch(quiet);
		tapHomeCategory(run, "rest");

		// Neither the backend nor the newest tracker received anything.
		assertEquals(0, quiet.metricsTracks().size());
		List<com.google.android.gms.analytics.Tracker> trackers = GoogleAnalytics.getInstance(run.current).getTrackers();
		assertEquals(0, trackers.get(trackers.size() - 1).getHits().size());
	}

	// ---------------------------------------------------------------------------------------

	private static void tapHomeCategory(AppRun run, String category) {
		// Each cell is built with getView to read the category name from its holder tag. Every
		// matching cell is clicked, then one 3 s settle covers the loading.
		AdapterView<?> grid = (AdapterView<?>) run.current.findViewById(R.id.home_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View view = ((ListAdapter) grid.getAdapter()).getView(i, null, grid);
			if (category.equals(((HomeGridAdapter.GridViewHolder) view.getTag()).getCategoryName())) {
				grid.performItemClick(view, i, grid.getItemIdAtPosition(i));
			}
		}
		run.settle(3000);
	}

	/**
	 * Returns the first CategoryItem row with this label; rows of other types are skipped, and no
	 * match fails the test.
	 */
	private static int position(AdapterView<?> list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CategoryItem && label.equals(((CategoryItem) item).getDisplayLabel())) {
				return i;
			}
		}
		throw new AssertionError(label + " not listed");
	}

	private static void clickItem(AdapterView<?> list, int i) {
		// Passes a freshly built row view, not the one on screen.
		list.performItemClick(((ListAdapter) list.getAdapter()).getView(i, null, list), i, list.getItemIdAtPosition(i));
	}

	private static Map<String, String> lastHit() {
		List<com.google.android.gms.analytics.Tracker> trackers = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication())
				.getTrackers();
		// Takes the newest tracker and its newest hit; an empty list throws.
		List<Map<String, String>> hits = trackers.get(trackers.size() - 1).getHits();
		return hits.get(hits.size() - 1);
	}

	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Matches the whole message exactly.
			if (message.equals(item.msg)) {
				return true;
			}
		}
		return false;
	}

	/** Starts a backend replacement on the sample data with the JSON patch merged in. */
	private BackendServer serverWith(String patch) throws IOException {
		ObjectMapper json = new ObjectMapper();
		// The patch's values are read onto the tree from the default data file. Keeping the server
		// in mServer lets the After method stop it.
		JsonNode data = json.readerForUpdating(json.readTree(new File(BackendServer.DEFAULT_DATA))).readValue(patch);
		mServer = BackendServer.start(data);
		return mServer;
	}
}
