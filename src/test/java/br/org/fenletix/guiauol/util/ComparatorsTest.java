/*
 * Sorts AttractionItem lists with StringComparator, which orders by main title, and
 * CategoryComparator, which groups by the item's next category. Collections.sort is stable, so the
 * second sort keeps the first sort's title order within each category.
 */
package br.org.fenletix.guiauol.util;

import static org.junit.Assert.assertEquals;

import br.org.fenletix.guiauol.adapter.AttractionItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list sorts: by title, then grouped by category keeping the title order inside each group.
 */
public class ComparatorsTest {

	@Test
	public void sortsByTitleIgnoringCaseAndAccents() {
		List<AttractionItem> items = items("bar", "Zeca", "Árvore", null, "arroz", "Ébano");
		Collections.sort(items, new StringComparator());
		// Case and accents are ignored ("Árvore" comes after "arroz", "Ébano" before "Zeca"), and
		// a null title sorts last.
		assertEquals("[arroz, Árvore, bar, Ébano, Zeca, null]", titles(items));
	}

	@Test
	public void groupsByCategoryInHomeOrderAndKeepsTitleOrderInside() {
		List<AttractionItem> items = new ArrayList<AttractionItem>();
		items.add(item("Alfa Bar", "bar"));
		items.add(item("Cine Belas", "movie_theater"));
		items.add(item("Zeppelin", "restaurant"));
		items.add(item("Museu", "unknown_type"));
		items.add(item("Avatar", "movie"));
		items.add(item("Bistrô", "restaurant"));
		items.add(item("Sem tipo", null));

		// As the list adapter does: title order first, then the stable category grouping.
		Collections.sort(items, new StringComparator());
		Collections.sort(items, new CategoryComparator());
		// Movie comes first (Avatar), then movie_theater (Cine Belas), then restaurant (Bistrô
		// before Zeppelin, kept from the title sort), then bar. unknown_type and null go last,
		// still in title order.
		assertEquals("[Avatar, Cine Belas, Bistrô, Zeppelin, Alfa Bar, Museu, Sem tipo]", titles(items));
	}

	private static List<AttractionItem> items(String... titles) {
		List<AttractionItem> items = new ArrayList<AttractionItem>();
		for (String title : titles) {
			items.add(item(title, null));
		}
		return items;
	}

	private static AttractionItem item(String title, String next) {
		// Id 0 and an empty second argument; only title and category vary between the items built
		// here.
		AttractionItem item = new AttractionItem(0, "", next);
		item.setMainTitle(title);
		return item;
	}

	private static String titles(List<AttractionItem> items) {
		List<String> titles = new ArrayList<String>();
		for (AttractionItem item : items) {
			titles.add(item.getMainTitle());
		}
		return titles.toString();
	}
}
