/*
 * Exercises two SearchManager paths. The private parseCategoryHint, reached by reflection, turns
 * semicolon-separated answer lines into HintItem objects. sortArray chooses a HomePhoneListener
 * callback from a result list. The listener is a dynamic proxy that records each call's method
 * name and arguments, so the test compares the exact sequence of screens opened.
 */
package br.org.fenletix.guiauol.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.HintItem;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.listener.HomePhoneListener;

/** The search rules: hint lines from the search-hint answer and the screen a result opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {

	@Test
	@SuppressWarnings("unchecked")
	public void parsesHintLines() throws Exception {
		// Reflection is needed because parseCategoryHint is not public; it is static, so invoke
		// gets null as its target.
		Method parse = SearchManager.class.getDeclaredMethod("parseCategoryHint", List.class);
		parse.setAccessible(true);
		// The first two lines are the accepted shapes, id;label;next;date and
		// id;label;next;group;date. The last three (non-numeric id, too few fields, empty line)
		// are dropped, which leaves two hints.
		List<HintItem> hints = (List<HintItem>) parse.invoke(null, Arrays.asList(
				"1001;Cantina  Bella\tNonna;restaurant;20240310120000",
				"2001;Noite de MPB;show;musica;20240101000000",
				"x;Sem id;bar;20240101000000",
				"3001;Curta;movie",
				""));

		assertEquals(2, hints.size());
		assertEquals(1001, hints.get(0).getId());
		// Runs of whitespace, including the tab, collapse to a single space in the label.
		assertEquals("Cantina Bella Nonna", hints.get(0).getLabel());
		assertEquals("restaurant", hints.get(0).getNext());
		// A four-field line has no group, so getGroup is null. In the five-field line the fourth
		// field is the group and the fifth the update date.
		assertNull(hints.get(0).getGroup());
		assertEquals("musica", hints.get(1).getGroup());
		assertEquals("20240101000000", hints.get(1).getDateUpdated());
	}

	@Test
	public void firstResultChoosesTheScreen() {
		List<String> calls = new ArrayList<String>();
		// The proxy returns null for every call, which fits void callbacks; each call is recorded
		// as its name plus Arrays.toString(args).
		HomePhoneListener listener = (HomePhoneListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {HomePhoneListener.class}, (proxy, method, args) -> {
					calls.add(method.getName() + Arrays.toString(args));
					return null;
				});

		// With the movie listed first, the call is onMovieSelected carrying only the id, without
		// the search text.
		SearchManager.sortArray(list(item(3001, "movie", AttractionType.MOVIE, false), item(1001, "restaurant", AttractionType.PLACE, false)), listener, "movi");
		// An event with the multiple-address flag set leads to onEventMultipleAddressSelected with
		// id, next and the search text.
		SearchManager.sortArray(list(item(2001, "show", AttractionType.EVENT, true)), listener, "shws");
		SearchManager.sortArray(list(item(1001, "restaurant", AttractionType.PLACE, false)), listener, "rest");

		assertEquals(Arrays.asList("onMovieSelected[3001]", "onEventMultipleAddressSelected[2001, show, shws]",
				"onPlaceOneAddressSelected[1001, restaurant, rest]"), calls);
	}

	private static ArrayList<AttractionItem> list(AttractionItem... items) {
		return new ArrayList<AttractionItem>(Arrays.asList(items));
	}

	/**
	 * Builds an item with a null second constructor argument, setting just id, next, type and the
	 * multiple-address flag.
	 */
	private static AttractionItem item(long id, String next, AttractionType type, boolean multipleAddress) {
		AttractionItem item = new AttractionItem(id, null, next);
		item.setType(type);
		item.setMultipleAddress(multipleAddress);
		return item;
	}
}
