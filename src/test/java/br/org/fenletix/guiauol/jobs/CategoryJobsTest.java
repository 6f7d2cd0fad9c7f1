package br.org.fenletix.guiauol.jobs;

import static br.org.fenletix.guiauol.jobs.JobSteps.body;
import static br.org.fenletix.guiauol.jobs.HomeJobsTest.tap;
import static br.org.fenletix.guiauol.jobs.HomeJobsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.CategoryItem;
import br.org.fenletix.guiauol.fragments.phone.AttractionListFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.CategoryFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.PlaceOneAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.tablet.AttractionListFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.CategoryFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.PlaceMultipleAddressFragmentTab;
import br.org.fenletix.guiauol.util.PublicityInfo;

/**
 * From the start as a user: categories and sub-groups, the attraction list of a sub-group, on the
 * phone and on the tablet (xlarge), and the empty-result branches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryJobsTest {

	/** Phone: a grid category shows its sub-groups; a "prefilters" row opens the next level. */
	@Test
	public void phoneCategoryOpensSubGroupsAndDeeperLevel() throws Exception {
		AppRun run = AppRun.launch();
		int sent = AppRun.server().metricsTracks().size();
		tap((AdapterView<?>) run.current.findViewById(R.id.home_gridview), 1); // Restaurantes
		run.settle(2000);
		assertTrue(body(run) instanceof CategoryFragmentPhone);
		ListView list = (ListView) run.current.findViewById(R.id.category_list);
		List<String> groups = labels(list);
		assertTrue(groups.toString(), groups.contains("Imperdíveis") && groups.contains("Por bairro"));

		tap(list, groups.indexOf("Por bairro"));
		run.settle(2000);
		assertEquals("rest_por_bairro", ((CategoryFragmentPhone) body(run)).getCategorySubgroup());
		list = (ListView) run.current.findViewById(R.id.category_list);
		assertTrue(labels(list).toString(), labels(list).contains("Bela Vista") && labels(list).contains("Vila Mariana"));
		assertEquals("[Restaurantes, Por bairro]", PublicityInfo.getInstance().getBreadCrumb().toString());
		assertTrue(tracksSince(sent).containsAll(List.of("categoria_lista", "subcategoria_lista")));
		run.screenshot("phone-subgroup");
	}

	/** Tablet: a menu category fills the left list; a "prefilters" row fills the right one. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletCategoryOpensSubGroupsAndDeeperLevel() throws Exception {
		AppRun run = AppRun.launch();
		tap((AdapterView<?>) run.current.findViewById(R.id.menu_list), 2); // Restaurantes
		run.settle(2000);
		assertTrue(body(run) instanceof CategoryFragmentTab);
		ListView left = (ListView) run.current.findViewById(R.id.category_left_list);
		List<String> groups = labels(left);
		assertTrue(groups.toString(), groups.contains("Por bairro"));

		tap(left, groups.indexOf("Por bairro"));
		run.settle(2000);
		ListView right = (ListView) run.current.findViewById(R.id.category_right_list);
		assertTrue(labels(right).toString(), labels(right).contains("Bela Vista") && labels(right).contains("Vila Mariana"));
		assertTrue(right.isShown());
		assertEquals("[Restaurantes, Por bairro]", PublicityInfo.getInstance().getBreadCrumb().toString());
		run.screenshot("tablet-subgroup");

		tap(right, labels(right).indexOf("Bela Vista"));
		run.settle(2000);
		assertTrue(body(run) instanceof AttractionListFragmentTab);
		assertEquals(List.of("Cantina Bella Nonna"), titles(((ListView) run.current.findViewById(R.id.category_right_list)).getAdapter()));
	}

	/** Phone: a leaf lists its items A-Z, asks for the next page at the end; a tap opens details. */
	@Test
	public void phoneSubGroupListsItsAttractions() throws Exception {
		AppRun run = AppRun.launch();
		int sent = AppRun.server().metricsTracks().size();
		tap((AdapterView<?>) run.current.findViewById(R.id.home_gridview), 1); // Restaurantes
		run.settle(2000);
		ListView list = (ListView) run.current.findViewById(R.id.category_list);
		tap(list, labels(list).indexOf("Por gasto médio"));
		run.settle(2000);
		list = (ListView) run.current.findViewById(R.id.category_list);
		tap(list, labels(list).indexOf("até R$ 45,00"));
		run.settle(2000);
		assertTrue(body(run) instanceof AttractionListFragmentPhone);

		ListView items = (ListView) run.current.findViewById(R.id.event_list);
		List<String> names = titles(items.getAdapter());
		assertTrue(names.toString(), names.size() >= 2 && names.contains("Sabor da Terra"));
		List<String> sorted = new ArrayList<>(names);
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, names);
		// Scrolling to the end binds the loading row, which asks for the next page; the empty page
		// ends the paging.
		items.getAdapter().getView(names.size(), null, items);
		run.settle(1500);
		assertEquals(names.size(), items.getAdapter().getCount());
		assertFalse(run.current.findViewById(R.id.attraction_empty_label).isShown());
		assertTrue(tracksSince(sent).contains("atracoes_lista"));
		run.screenshot("phone-list");

		tap(items, names.indexOf("Sabor da Terra"));
		run.settle(2000);
		assertTrue(String.valueOf(body(run)), body(run) instanceof PlaceOneAddressFragmentPhone);
	}

	/** Tablet: a leaf row opens the list beside its sub-groups; a tap opens details. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletSubGroupListsItsAttractions() throws Exception {
		AppRun run = AppRun.launch();
		tap((AdapterView<?>) run.current.findViewById(R.id.menu_list), 2); // Restaurantes
		run.settle(2000);
		ListView left = (ListView) run.current.findViewById(R.id.category_left_list);
		int delivery = labels(left).indexOf("Que entregam em casa");
		tap(left, delivery);
		run.settle(2000);
		assertTrue(body(run) instanceof AttractionListFragmentTab);
		left = (ListView) run.current.findViewById(R.id.category_left_list);
		assertEquals(labels(left).get(delivery), "Que entregam em casa");
		List<String> names = titles(((ListView) run.current.findViewById(R.id.category_right_list)).getAdapter());
		assertTrue(names.toString(), names.contains("Cantina Bella Nonna") && names.contains("Sabor da Terra"));
		run.screenshot("tablet-list");

		tap((ListView) run.current.findViewById(R.id.category_right_list), names.indexOf("Cantina Bella Nonna"));
		run.settle(2000);
		assertTrue(String.valueOf(body(run)), body(run) instanceof PlaceMultipleAddressFragmentTab);
	}

	/**
	 * Branches on the phone: a leaf with no items in the city shows the empty label; a
	 * sub-group with nothing under it shows the "category not found" message and steps back.
	 */
	@Test
	public void emptyListShowsLabelAndEmptyCategoryStepsBack() throws Exception {
		AppRun run = AppRun.launch();
		tap((AdapterView<?>) run.current.findViewById(R.id.home_gridview), 9); // Passeios
		run.settle(2000);
		CategoryFragmentPhone strolls = (CategoryFragmentPhone) body(run);
		ListView list = (ListView) run.current.findViewById(R.id.category_list);
		tap(list, labels(list).indexOf("Imperdíveis"));
		run.settle(2000);
		assertTrue(body(run) instanceof AttractionListFragmentPhone);
		assertEquals(0, ((ListView) run.current.findViewById(R.id.event_list)).getAdapter().getCount());
		assertTrue(run.current.findViewById(R.id.attraction_empty_label).isShown());

		run.current.onBackPressed();
		run.settle(1000);
		list = (ListView) run.current.findViewById(R.id.category_list);
		tap(list, labels(list).indexOf("Por gasto médio"));
		run.settle(2500);
		assertEquals(run.current.getString(R.string.alert_dialog_message), ShadowToast.getTextOfLatestToast());
		assertEquals(strolls, body(run));
	}

	// ------------------------------------------------------------------------

	/** The labels of the category rows a list shows. */
	private static List<String> labels(ListView list) {
		List<String> labels = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			labels.add(((CategoryItem) list.getAdapter().getItem(i)).getDisplayLabel());
		}
		return labels;
	}

	/** The names of the metrics tracks the server received since the given count. */
	private static List<String> tracksSince(int count) {
		List<String> tracks = new ArrayList<>();
		List<Map<String, String>> all = AppRun.server().metricsTracks();
		for (Map<String, String> track : all.subList(count, all.size())) {
			tracks.add(track.get("track"));
		}
		return tracks;
	}
}
