package br.org.fenletix.guiauol.util;

import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.constants.Constants;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Groups list items by category, in the order the categories have on the home screen (movies,
 * restaurants, bars, ...). An item's category comes from its next type through
 * Constants.NEXT_TO_CATEGORY_MAP; items of an unknown category go last. Items of one category
 * compare as equal, so a stable sort keeps their previous order.
 */
public class CategoryComparator implements Comparator<AttractionItem> {

	private static final List<String> CATEGORY_ORDER = Arrays.asList(Constants.GRID_CATEGORY_NAMES);

	@Override
	public int compare(AttractionItem item1, AttractionItem item2) {
		int rank1 = rankOf(item1);
		int rank2 = rankOf(item2);
		return rank1 < rank2 ? -1 : (rank1 == rank2 ? 0 : 1);
	}

	private static int rankOf(AttractionItem item) {
		String category = item != null ? Constants.NEXT_TO_CATEGORY_MAP.get(item.getNext()) : null;
		int rank = category != null ? CATEGORY_ORDER.indexOf(category) : -1;
		return rank >= 0 ? rank : CATEGORY_ORDER.size();
	}
}
