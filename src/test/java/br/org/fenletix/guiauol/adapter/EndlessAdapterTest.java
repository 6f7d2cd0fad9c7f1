package br.org.fenletix.guiauol.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.enums.OrderType;

/**
 * The paging, ordering and empty-result rules of the lists, against the backend
 * replacement once the app has started.
 */
@RunWith(RobolectricTestRunner.class)
public class EndlessAdapterTest {

	@Test
	public void pagesInUntilAnEmptyPageOrdersAndShowsEmptyLabel() throws Exception {
		AppRun run = AppRun.launch();
		FrameLayout parent = new FrameLayout(run.current);

		// Paging: two rows a page; binding the loading row fetches the next page, appended and
		// re-sorted A-Z; the empty page past the end drops the loading row.
		EndlessAdapter paged = new EndlessAdapter(run.current, null, null);
		paged.setSearchParameters("melhores", OrderType.AZ.getValue(), null, true, 2);
		run.settle(1500);
		assertEquals(2, paged.getItemsArray().size());
		assertEquals(3, paged.getCount());
		for (int i = 0; i < 10 && paged.getCount() > paged.getItemsArray().size(); i++) {
			paged.getView(paged.getItemsArray().size(), null, parent);
			run.settle(1500);
		}
		EndlessAdapter whole = new EndlessAdapter(run.current, null, null);
		whole.setSearchParameters("melhores", OrderType.AZ.getValue(), null, false, 100);
		run.settle(1500);
		assertTrue(whole.getItemsArray().size() > 2);
		// A null order falls back to A-Z.
		EndlessAdapter noOrder = new EndlessAdapter(run.current, null, null);
		noOrder.setSearchParameters("melhores", null, null, false, 100);
		run.settle(1500);
		assertEquals(names(whole), names(noOrder));
		assertEquals(names(whole), names(paged));
		assertEquals(paged.getItemsArray().size(), paged.getCount());
		List<String> sorted = new ArrayList<>(names(paged));
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, names(paged));

		// Near order: nearest first, from the city centre when no fix is known.
		EndlessAdapter near = new EndlessAdapter(run.current, null, null);
		near.setSearchParameters("perto_daqui", OrderType.NEAR.getValue(), null, false, 100);
		run.settle(1500);
		double last = -1;
		for (AttractionItem item : near.getItemsArray()) {
			double km = Double.parseDouble(item.getDistance().replace(',', '.').replaceAll("[^0-9.]", ""));
			assertTrue(item.getMainTitle() + " " + km, km >= last);
			last = km;
		}
		assertTrue(near.getItemsArray().size() > 2);

		// An empty first page shows the empty label and no rows.
		TextView label = new TextView(run.current);
		label.setVisibility(View.GONE);
		EndlessAdapter empty = new EndlessAdapter(run.current, null, null);
		empty.setEmptyViews(label, new ProgressBar(run.current));
		empty.setSearchParameters("stro_imperdiveis", OrderType.AZ.getValue());
		run.settle(1500);
		assertEquals(0, empty.getCount());
		assertEquals(View.VISIBLE, label.getVisibility());
	}

	private static List<String> names(EndlessAdapter adapter) {
		List<String> names = new ArrayList<>();
		for (AttractionItem item : adapter.getItemsArray()) {
			names.add(item.getMainTitle());
		}
		return names;
	}
}
