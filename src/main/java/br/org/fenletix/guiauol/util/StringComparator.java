package br.org.fenletix.guiauol.util;

import br.org.fenletix.guiauol.adapter.AttractionItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders list items by their main title, alphabetically in Portuguese: case and accents do not
 * count ("Árvore" sorts with "arvore", before "Bar"). Items without a title go last.
 */
public class StringComparator implements Comparator<AttractionItem> {

	private final Collator mCollator;

	public StringComparator() {
		mCollator = Collator.getInstance(new Locale("pt", "BR"));
		mCollator.setStrength(Collator.PRIMARY);
	}

	@Override
	public int compare(AttractionItem item1, AttractionItem item2) {
		String title1 = item1 != null ? item1.getMainTitle() : null;
		String title2 = item2 != null ? item2.getMainTitle() : null;
		if (title1 == null || title2 == null) {
			return title1 == null ? (title2 == null ? 0 : 1) : -1;
		}
		return mCollator.compare(title1.trim(), title2.trim());
	}
}
