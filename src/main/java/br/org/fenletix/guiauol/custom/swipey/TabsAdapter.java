package br.org.fenletix.guiauol.custom.swipey;

import android.view.View;

/**
 * Supplies the tab views of a {@link SwipeyTabsView}, one per page of its pager.
 */
public interface TabsAdapter {

	/**
	 * @param position
	 *            the page position.
	 * @return the tab view of that page.
	 */
	View getView(int position);
}
