package br.org.fenletix.guiauol.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.fragments.BookmarkFragment;
import br.org.fenletix.guiauol.fragments.LoginFragment;
import br.org.fenletix.guiauol.fragments.tablet.GenericFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.MovieFragmentTab;
import br.org.fenletix.guiauol.manager.social.BookmarkManager;
import br.org.fenletix.guiauol.manager.social.SocialManager;

/**
 * Bookmark and un-bookmark and the favourites list, phone and tablet. The
 * sample user already has two bookmarks (a movie and a restaurant); the backend replacement keeps
 * the bookmarks of a run, so each test checks only the items it stars itself.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteJobsTest {

	/** Tablet: logged out, a movie theater's star opens the login dialog and the add completes after it; a second tap removes it. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void bookmarkAndUnbookmarkMovieTheaterTablet() {
		AppRun run = AppRun.launch();
		JobSteps.openHomeItem(run, "Cine Paulista");
		ToggleButton star = star(run);
		star.performClick();
		run.settle(2000);
		assertFalse(star.isChecked());
		assertTrue(JobSteps.dialog(run) instanceof LoginFragment);

		JobSteps.logIn(run);
		assertTrue(star.isChecked());
		assertEquals(run.current.getString(R.string.str_social_add_favorite_success), ShadowToast.getTextOfLatestToast());
		assertTrue(BookmarkManager.isSubjectCached(run.current, "9301"));

		star.performClick();
		run.settle(2000);
		assertFalse(star.isChecked());
		assertEquals(run.current.getString(R.string.str_social_remove_favorite_sucess), ShadowToast.getTextOfLatestToast());
		assertFalse(BookmarkManager.isSubjectCached(run.current, "9301"));
	}

	/**
	 * Phone: an event starred while logged out (login first) and a place show in favourites
	 * under their categories, in category order and A to Z inside one; the filter narrows the list,
	 * a tap opens the details, and un-starring there removes the item from the list.
	 */
	@Test
	public void favouritesListPhone() {
		AppRun run = AppRun.launch();
		JobSteps.openHomeItem(run, "Noite de MPB");
		star(run).performClick();
		run.settle(2000);
		JobSteps.logIn(run);
		assertTrue(star(run).isChecked());
		back(run);
		JobSteps.openHomeItem(run, "Cantina Bella Nonna");
		star(run).performClick();
		run.settle(2000);
		back(run);

		openFavourites(run);
		assertTrue(JobSteps.body(run) instanceof BookmarkFragment);
		Map<String, List<String>> groups = groups(run, R.id.home_hoje_listview);
		assertEquals(groups.toString(), List.of("Cinema", "Restaurantes", "Shows"), new ArrayList<>(groups.keySet()));
		assertEquals(List.of("Cantina Bella Nonna", "Sabor da Terra"), groups.get("Restaurantes"));
		assertEquals(List.of("Noite de MPB"), groups.get("Shows"));

		run.current.findViewById(R.id.filter_button).performClick();
		run.settle(500);
		click(run, R.id.home_filter_list, 5);
		assertEquals("Shows", ((TextView) run.current.findViewById(R.id.filter_button)).getText().toString());
		groups = groups(run, R.id.home_hoje_listview);
		assertEquals(groups.toString(), List.of("Shows"), new ArrayList<>(groups.keySet()));

		click(run, R.id.home_hoje_listview, 0);
		ToggleButton star = star(run);
		assertTrue(star.isChecked());
		star.performClick();
		run.settle(2000);
		back(run);
		back(run);
		openFavourites(run);
		groups = groups(run, R.id.home_hoje_listview);
		assertFalse(groups.toString(), groups.containsKey("Shows"));
		assertTrue(groups.toString(), groups.get("Restaurantes").contains("Cantina Bella Nonna"));
	}

	/**
	 * Tablet: the favourites tab asks for login first and groups the user's bookmarks (a movie
	 * and a restaurant) by category; the filter narrows them, a tap opens the details, and the
	 * menu's favourites row lists them too.
	 */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void favouritesTablet() {
		AppRun run = AppRun.launch();
		run.current.findViewById(R.id.home_radio_favourite).performClick();
		run.settle(3000);
		assertTrue(JobSteps.dialog(run) instanceof LoginFragment);
		JobSteps.logIn(run);
		Map<String, List<String>> groups = groups(run, R.id.places_around_list);
		assertTrue(groups.toString(), groups.get("Cinema").contains("O Caminho das Estrelas"));
		assertTrue(groups.toString(), groups.get("Restaurantes").contains("Sabor da Terra"));

		run.current.findViewById(R.id.home_btn_filter_by_category).performClick();
		run.settle(500);
		click(run, R.id.home_filter_list, 0);
		groups = groups(run, R.id.places_around_list);
		assertEquals(groups.toString(), List.of("Cinema"), new ArrayList<>(groups.keySet()));
		click(run, R.id.places_around_list, 0);
		assertTrue(String.valueOf(JobSteps.body(run)), JobSteps.body(run) instanceof MovieFragmentTab);

		back(run);
		click(run, R.id.menu_list, 11);
		assertTrue(String.valueOf(JobSteps.body(run)), JobSteps.body(run) instanceof GenericFragmentTab);
		assertTrue(groups(run, R.id.event_left_list).get("Restaurantes").contains("Sabor da Terra"));
	}

	/**
	 * A star tapped after the server ended the session fails: the error toast, the star unchecked,
	 * the bookmark cache unchanged, and login asked for again.
	 */
	@Test
	public void starWithEndedSessionLeavesCacheAndAsksLogin() throws Exception {
		AppRun run = AppRun.launch();
		JobSteps.openHomeItem(run, "Bar do Largo");
		star(run).performClick();
		run.settle(2000);
		JobSteps.logIn(run);
		assertTrue(BookmarkManager.isSubjectCached(run.current, "9004"));
		star(run).performClick();
		run.settle(2000);
		assertFalse(BookmarkManager.isSubjectCached(run.current, "9004"));

		Cookie session = SocialManager.loadCookie(run.current, SocialManager.CookieType.CAUBR01);
		HttpURLConnection logout = (HttpURLConnection) new URL(AppRun.server().baseUrl() + "/social/logout").openConnection();
		logout.setRequestProperty("Cookie", session.getName() + "=" + session.getValue());
		assertEquals(200, logout.getResponseCode());

		ToggleButton star = star(run);
		star.performClick();
		run.settle(2000);
		assertEquals(run.current.getString(R.string.str_social_add_favorite_error), ShadowToast.getTextOfLatestToast());
		assertFalse(star.isChecked());
		assertFalse(BookmarkManager.isSubjectCached(run.current, "9004"));
		assertTrue(JobSteps.body(run) instanceof LoginFragment);
	}

	// ---------------------------------------------------------------------------------------

	/** @return the star in the header of the details shown in the body. */
	private static ToggleButton star(AppRun run) {
		View header = JobSteps.body(run).getView().findViewById(R.id.checkin_favourite_container);
		return (ToggleButton) header.findViewById(R.id.favourite_button);
	}

	/** Taps the phone's Start-page favourites button. */
	private static void openFavourites(AppRun run) {
		for (View v : run.current.findViewById(R.id.body).getTouchables()) {
			if (v.getId() == R.id.favourite_button) {
				v.performClick();
				run.settle(4000);
				return;
			}
		}
		throw new AssertionError("no favourites button");
	}

	private static void back(AppRun run) {
		run.current.onBackPressed();
		run.settle(1500);
	}

	/** Taps a row of a list. */
	private static void click(AppRun run, int listId, int position) {
		ListView list = (ListView) run.current.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		run.settle(3000);
	}

	/** @return the titles of a list as shown, under the category header each row falls under. */
	private static Map<String, List<String>> groups(AppRun run, int listId) {
		ListView list = (ListView) run.current.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		Map<String, List<String>> groups = new LinkedHashMap<>();
		String header = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView titleView = (TextView) row.findViewById(R.id.event_local_item_basic_info_title);
			if (titleView == null) {
				continue;
			}
			TextView headerView = (TextView) row.findViewById(R.id.item_header);
			if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
				header = headerView.getText().toString();
			}
			groups.computeIfAbsent(header, k -> new ArrayList<>()).add(titleView.getText().toString());
		}
		return groups;
	}
}
