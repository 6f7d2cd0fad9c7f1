/*
 * Drives the app's top-bar search through AppRun on the phone and tablet layouts and checks which
 * screen each step leaves in the body. Both tests first call hintsFor, which types into the search
 * box until one hint appears. They then tap that hint, run searches through search, and pass the
 * result list to openEveryType. That helper records the screen class opened for each result type.
 * Each step reads the screen from run.current and body(run) again, because taps and searches
 * replace it.
 */
package br.org.fenletix.guiauol.jobs;

import static br.org.fenletix.guiauol.jobs.JobSteps.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.adapter.HintItem;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.fragments.SearchFragment;

/** Search with hints from the top bar, phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	/** Phone: the search key, hints from the third character, a hint's item, results of every type, no result. */
	@Test
	public void phoneHintsAndSearch() throws Exception {
		AppRun run = AppRun.launch();
		// On the phone the hardware search key alone opens SearchFragment.
		run.current.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		run.settle(500);
		assertTrue(body(run) instanceof SearchFragment);
		run.current.onBackPressed();

		AutoCompleteTextView box = hintsFor(run, "Cant");
		// The hint row is built from the box's adapter and clicked directly. The same hint opens
		// PlaceMultipleAddressFragmentPhone here but PlaceOneAddressFragmentTab on the tablet.
		box.getAdapter().getView(0, null, null).performClick();
		run.settle(3000);
		assertEquals("PlaceMultipleAddressFragmentPhone", body(run).getClass().getSimpleName());

		search(run, box, "o");
		assertTrue(body(run) instanceof SearchFragment);
		ListView list = (ListView) body(run).getView().findViewById(R.id.hint_list);
		// A TreeMap prints its keys in AttractionType's declared order, so this string does not
		// depend on the order of the results.
		assertEquals("{EVENT=EventOneAddressFragmentPhone, PLACE=PlaceOneAddressFragmentPhone, "
				+ "MOVIE=MovieFragmentPhone, MOVIE_THEATER=MovieTheaterFragment}", openEveryType(run, list, true));

		search(run, box, "xyzw");
		TextView empty = (TextView) body(run).getView().findViewById(R.id.hint_empty_label);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(run.current.getString(R.string.search_empty_label), empty.getText().toString());
	}

	/** Tablet: a hint runs the search (item in detail, list on the left), every type opens, no result toast. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletHintsAndSearch() throws Exception {
		AppRun run = AppRun.launch();
		AutoCompleteTextView box = hintsFor(run, "Cant");
		box.getAdapter().getView(0, null, null).performClick();
		run.settle(3000);
		assertEquals("PlaceOneAddressFragmentTab", body(run).getClass().getSimpleName());
		// The left list is looked up in the current body, since the hint has just replaced the
		// screen.
		ListView left = (ListView) body(run).getView().findViewById(R.id.event_left_list);
		assertEquals("Cantina Bella Nonna", items(left).get(0).getMainTitle());

		search(run, box, "o");
		left = (ListView) body(run).getView().findViewById(R.id.event_left_list);
		assertEquals("O Auto da Cidade", items(left).get(0).getMainTitle());
		assertEquals("{EVENT=EventOneAddressFragmentTab, PLACE=PlaceOneAddressFragmentTab, "
				+ "MOVIE=MovieFragmentTab, MOVIE_THEATER=MovieTheaterFragmentTab}", openEveryType(run, left, false));

		search(run, box, "xyzw");
		// On the tablet an empty result is reported by a toast rather than by the label the phone
		// shows.
		assertEquals(run.current.getString(R.string.search_empty_label), ShadowToast.getTextOfLatestToast());
	}

	/** Types two characters (no hints), then the given text, and returns the box with its hints. */
	private static AutoCompleteTextView hintsFor(AppRun run, String text) {
		AutoCompleteTextView box = (AutoCompleteTextView) run.current.findViewById(R.id.search_box);
		// The first two characters, for example "Ca" from "Cant", must not bring hints, so the
		// text needs at least two characters.
		box.setText(text.substring(0, 2));
		run.settle(1500);
		assertNull(box.getAdapter());
		box.setText(text);
		run.settle(2000);
		ListAdapter hints = box.getAdapter();
		// Only "Cant" is passed in, and it must give exactly this one hint.
		assertEquals(1, hints.getCount());
		assertEquals("Cantina Bella Nonna", ((HintItem) hints.getItem(0)).getLabel());
		return box;
	}

	/** Taps the first result of each type and notes the screen it opens (on the phone, going back after each). */
	private static String openEveryType(AppRun run, ListView list, boolean back) {
		Map<AttractionType, String> opened = new TreeMap<AttractionType, String>();
		ArrayList<AttractionItem> items = items(list);
		// Walking from the end, each type is opened once, at the highest index where it occurs.
		// For example, types [EVENT, PLACE, EVENT] open index 2, then index 1.
		for (int i = items.size() - 1; i >= 0; i--) {
			AttractionType type = items.get(i).getType();
			if (!opened.containsKey(type)) {
				// performItemClick needs a row view, which is built from the adapter for position
				// i.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				run.settle(2500);
				opened.put(type, body(run).getClass().getSimpleName());
				if (back) {
					run.current.onBackPressed();
					run.settle(300);
				} else {
					// On the tablet the list stays on the left of the new detail screen, so it is
					// fetched again. The items read before the loop still drive the indices.
					list = (ListView) body(run).getView().findViewById(R.id.event_left_list);
				}
			}
		}
		return opened.toString();
	}

	private static ArrayList<AttractionItem> items(ListView list) {
		// The list's adapter must be an EndlessAdapter, or this cast fails.
		return ((EndlessAdapter) list.getAdapter()).getItemsArray();
	}

	private static void search(AppRun run, AutoCompleteTextView box, String text) {
		box.setText(text);
		// The search action stands for the keyboard's search key and starts the search.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		run.settle(3000);
	}

}
