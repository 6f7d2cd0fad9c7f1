/*
 * Drives the launched app through Robolectric as a user would on the home screens, once on a phone
 * and once on an xlarge landscape tablet. Each test launches AppRun, clicks tabs, radio buttons or
 * list rows, waits with settle, then reads list contents through the static helpers at the bottom.
 * titles and items unwrap a HeaderViewListAdapter, then read either an EndlessAdapter's items or a
 * PlaceAroundListAdapter's beans, so one assertion style serves both kinds of list. The fragment
 * found by JobSteps.body tells which screen a tap opened, and tap checks the row index against the
 * adapter count before clicking.
 */
package br.org.fenletix.guiauol.jobs;

import static br.org.fenletix.guiauol.jobs.JobSteps.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.adapter.PlaceAroundListAdapter;
import br.org.fenletix.guiauol.fragments.CategoryFilterFragment;
import br.org.fenletix.guiauol.fragments.MelhoresFragment;
import br.org.fenletix.guiauol.fragments.phone.EventOneAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.PlaceMultipleAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.tablet.GenericFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.HomeFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.PlaceMultipleAddressFragmentTab;
import br.org.fenletix.guiauol.manager.bean.PlaceAroundBean;

/**
 * From the start as a user: home highlights, filter by category and "best of the week", on the
 * phone and on the tablet (xlarge).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

	/** Phone: the tabs switch between the unmissable and today lists; a tap opens details. */
	@Test
	public void phoneHomeShowsUnmissableAndTodayLists() throws Exception {
		AppRun run = AppRun.launch();
		ViewGroup tabs = (ViewGroup) run.current.findViewById(R.id.swipey_tabs);
		ViewPager pager = (ViewPager) run.current.findViewById(R.id.pager);
		// The pager opens on page 1, so the tab clicks below move it away from its starting page.
		assertEquals(1, pager.getCurrentItem());

		tabs.getChildAt(0).performClick();
		// The wait lets the page change and the list load finish before the adapter is read.
		run.settle(1500);
		// currentPageList matches the page by its left edge, because the pager keeps neighbouring
		// pages as children too.
		ListView unmissable = currentPageList(pager);
		List<String> names = titles(unmissable.getAdapter());
		// Passing names.toString() as the message makes a failed check print the whole list of
		// titles.
		assertTrue(names.toString(), names.contains("Cine Paulista") && names.contains("Cantina Bella Nonna"));
		// The restaurant's row shows its rating and its price tier.
		View row = unmissable.getAdapter().getView(names.indexOf("Cantina Bella Nonna"), null, unmissable);
		assertTrue(((RatingBar) row.findViewById(R.id.average_rating)).getRating() > 0);
		assertTrue(((RatingBar) row.findViewById(R.id.average_price)).getRating() > 0);
		// The empty label lives in the list's parent and must stay hidden once the list has rows.
		assertFalse(((View) unmissable.getParent()).findViewById(R.id.attraction_empty_label).isShown());
		run.screenshot("phone-unmissable");

		tabs.getChildAt(3).performClick();
		run.settle(1500);
		assertEquals(3, pager.getCurrentItem());
		ListView today = currentPageList(pager);
		names = titles(today.getAdapter());
		// The absence of Cine Paulista shows that today is a different list, not the unmissable
		// rows again.
		assertTrue(names.toString(), names.contains("Noite de MPB") && !names.contains("Cine Paulista"));
		run.screenshot("phone-today");

		// If the title is missing, indexOf gives -1, which tap's range assertion reports as a bad
		// row.
		tap(today, names.indexOf("Noite de MPB"));
		run.settle(2000);
		// String.valueOf names the fragment actually shown when the check fails, and also copes
		// with a null body.
		assertTrue(String.valueOf(body(run)), body(run) instanceof EventOneAddressFragmentPhone);
	}

	/** Tablet: the radio tabs beside the map load the unmissable and today lists. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletHomeShowsUnmissableAndTodayLists() throws Exception {
		AppRun run = AppRun.launch();
		assertTrue(body(run) instanceof HomeFragmentTab);
		// The radio buttons reload this one list in place, so the same reference is read after
		// each switch.
		ListView list = (ListView) run.current.findViewById(R.id.places_around_list);

		run.current.findViewById(R.id.home_radio_unmissable).performClick();
		run.settle(2000);
		List<String> names = titles(list.getAdapter());
		assertTrue(names.toString(), names.contains("Cine Paulista") && names.contains("Cantina Bella Nonna"));
		run.screenshot("tablet-unmissable");

		run.current.findViewById(R.id.home_radio_today).performClick();
		run.settle(2000);
		names = titles(list.getAdapter());
		assertTrue(names.toString(), names.contains("Noite de MPB") && !names.contains("Cine Paulista"));
		run.screenshot("tablet-today");

		// The test switches back to unmissable first, so the tapped row comes from the list where
		// Cantina Bella Nonna was asserted.
		run.current.findViewById(R.id.home_radio_unmissable).performClick();
		run.settle(2000);
		// Positions are read afresh from the reloaded adapter, because a row index only has
		// meaning for the adapter that produced it.
		tap(list, titles(list.getAdapter()).indexOf("Cantina Bella Nonna"));
		run.settle(2000);
		assertTrue(String.valueOf(body(run)), body(run) instanceof PlaceMultipleAddressFragmentTab);
	}

	/** Tablet: the filter dialog narrows the list to one category and "all" restores it. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletFilterNarrowsListToOneCategory() throws Exception {
		AppRun run = AppRun.launch();
		ListView list = (ListView) run.current.findViewById(R.id.places_around_list);
		// The unfiltered list is kept so it can be compared after "all" is chosen; list equality
		// checks order as well as content.
		List<String> all = titles(list.getAdapter());
		assertTrue(all.toString(), all.contains("Cantina Bella Nonna") && all.contains("Clube Augusta"));

		Button filter = (Button) run.current.findViewById(R.id.home_btn_filter_by_category);
		filter.performClick();
		run.settle(300);
		ListView categories = (ListView) run.current.findViewById(R.id.home_filter_list);
		assertTrue(categories.isShown());
		// The category row is chosen by position; the loop below checks that every remaining bean
		// is "rest", so the index is verified by its effect.
		tap(categories, 1); // Restaurantes
		run.settle(1500);
		List<String> restaurants = titles(list.getAdapter());
		assertTrue(restaurants.toString(), restaurants.contains("Cantina Bella Nonna") && !restaurants.contains("Clube Augusta"));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertEquals("rest", ((PlaceAroundBean) list.getAdapter().getItem(i)).getCategory());
		}
		// Choosing a category also closes the category list.
		assertFalse(categories.isShown());
		run.screenshot("tablet-filtered");

		filter.performClick();
		run.settle(300);
		tap(categories, 10); // Todas as categorias
		run.settle(1500);
		// assertEquals on lists compares element by element, so "all" must restore the exact
		// original sequence.
		assertEquals(all, titles(list.getAdapter()));
	}

	/** Phone: Start, then "Melhores", lists the rated items; a tap opens details. */
	@Test
	public void phoneBestListsRatedItems() throws Exception {
		AppRun run = AppRun.launch();
		run.current.findViewById(R.id.highlights_button).performClick();
		run.settle(2000);
		assertTrue(body(run) instanceof MelhoresFragment);
		ListView list = (ListView) run.current.findViewById(R.id.home_hoje_listview);
		List<String> names = titles(list.getAdapter());
		assertTrue(names.toString(), names.contains("Cantina Bella Nonna") && names.contains("Bar do Largo"));
		// items gives the AttractionItem objects behind the rows, which carry the rating that
		// titles does not expose.
		for (AttractionItem item : items(list.getAdapter())) {
			assertTrue(item.getMainTitle(), item.getRatingAverage() > 0);
		}
		run.screenshot("phone-best");

		tap(list, names.indexOf("Cantina Bella Nonna"));
		run.settle(2000);
		assertTrue(String.valueOf(body(run)), body(run) instanceof PlaceMultipleAddressFragmentPhone);
	}

	/** Tablet: the menu's "Melhores" row opens the best list; a tap opens details. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletBestListsRatedItems() throws Exception {
		AppRun run = AppRun.launch();
		// The menu row is picked by position; tap fails with the row number if the menu has fewer
		// rows.
		tap((ListView) run.current.findViewById(R.id.menu_list), 15);
		run.settle(2500);
		assertTrue(String.valueOf(body(run)), body(run) instanceof GenericFragmentTab);
		ListView list = (ListView) run.current.findViewById(R.id.event_left_list);
		List<String> names = titles(list.getAdapter());
		assertTrue(names.toString(), names.contains("Cantina Bella Nonna") && names.contains("Bar do Largo"));
		run.screenshot("tablet-best");

		tap(list, names.indexOf("Cantina Bella Nonna"));
		run.settle(2000);
		assertTrue(String.valueOf(body(run)), body(run) instanceof PlaceMultipleAddressFragmentTab);
	}

	/**
	 * Phone rule: the phone lists keep their filter button hidden (the code hides it), so its
	 * listener is driven directly. A category re-queries "<cat>_hoje"; row 10 ("all") clears it.
	 */
	@Test
	public void phoneFilterRequeriesWithCategoryTagAndAllClearsIt() throws Exception {
		AppRun run = AppRun.launch();
		ViewGroup tabs = (ViewGroup) run.current.findViewById(R.id.swipey_tabs);
		ViewPager pager = (ViewPager) run.current.findViewById(R.id.pager);
		tabs.getChildAt(3).performClick();
		run.settle(1500);
		View page = currentPage(pager);
		ListView today = (ListView) page.findViewById(R.id.home_hoje_listview);
		List<String> all = titles(today.getAdapter());
		View filter = page.findViewById(R.id.filter_button);
		assertFalse(filter.isShown());

		// The hidden button still runs its listener on performClick, and the next check shows it
		// put CategoryFilterFragment in the body.
		filter.performClick();
		run.settle(500);
		assertTrue(body(run) instanceof CategoryFilterFragment);
		tap((ListView) run.current.findViewById(R.id.home_filter_list), 5); // Shows
		run.settle(2000);
		assertFalse(body(run) instanceof CategoryFilterFragment);
		// After the re-query exactly one title remains, and the button's text becomes the chosen
		// category's name.
		assertEquals(List.of("Noite de MPB"), titles(today.getAdapter()));
		assertEquals("Shows", ((Button) filter).getText().toString());

		filter.performClick();
		run.settle(500);
		tap((ListView) run.current.findViewById(R.id.home_filter_list), 10); // Todas as categorias
		run.settle(2000);
		assertEquals(all, titles(today.getAdapter()));

		// The open filter comes back after the activity is recreated.
		filter.performClick();
		run.settle(500);
		// recreate builds a new activity instance, so run.current must be replaced before body is
		// read; the filter fragment is restored by the fragment manager from saved state.
		run.current = run.controller().recreate().get();
		run.settle(500);
		assertTrue(String.valueOf(body(run)), body(run) instanceof CategoryFilterFragment);
	}

	// ------------------------------------------------------------------------

	/** The page of the home pager now selected (pages are laid out one pager width apart). */
	static View currentPage(ViewPager pager) {
		// Page n starts at n times the pager width: with width 480 and current item 3, the child
		// whose left is 1440 is returned. The match is by position, not by child index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return child;
			}
		}
		// Reached when no laid-out child starts at the expected offset.
		throw new AssertionError("no page on screen");
	}

	static ListView currentPageList(ViewPager pager) {
		return (ListView) currentPage(pager).findViewById(R.id.home_hoje_listview);
	}


	/** Taps row i of a list as a user would. */
	static void tap(AdapterView<?> list, int i) {
		// Any out-of-range index, including -1 from a failed indexOf, fails here with the row
		// number in the message rather than deep inside the adapter.
		assertTrue("row " + i, i >= 0 && i < list.getAdapter().getCount());
		// A freshly inflated row view and the list's own item id are passed, so the item-click
		// listener gets what a real tap would give it.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
	}

	/** The attractions a list shows, in order (its EndlessAdapter's items). */
	static List<AttractionItem> items(Adapter adapter) {
		// A list with header or footer views wraps its adapter, which must be unwrapped to reach
		// the EndlessAdapter.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// Any other adapter yields an empty list, which lets titles fall through to the
		// PlaceAroundListAdapter loop.
		return adapter instanceof EndlessAdapter ? ((EndlessAdapter) adapter).getItemsArray() : new ArrayList<>();
	}

	/** The names of the attractions (or nearby places) a list shows, in order. */
	static List<String> titles(Adapter adapter) {
		List<String> names = new ArrayList<>();
		for (AttractionItem item : items(adapter)) {
			names.add(item.getMainTitle());
		}
		// The type test sits in the loop condition, so for any other adapter the loop runs zero
		// times.
		for (int i = 0; adapter instanceof PlaceAroundListAdapter && i < adapter.getCount(); i++) {
			names.add(((PlaceAroundBean) adapter.getItem(i)).getLabel());
		}
		return names;
	}
}
