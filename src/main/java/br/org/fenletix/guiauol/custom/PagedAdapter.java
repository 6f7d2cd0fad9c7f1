package br.org.fenletix.guiauol.custom;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages shown by a {@link PagedView}, one view per page.
 */
public abstract class PagedAdapter {

	/**
	 * @return the number of pages.
	 */
	public abstract int getCount();

	/**
	 * @param position
	 *            the page position.
	 * @return the data shown on the page.
	 */
	public abstract Object getItem(int position);

	/**
	 * @param position
	 *            the page position.
	 * @return the id of the page data.
	 */
	public abstract long getItemId(int position);

	/**
	 * @param position
	 *            the page position.
	 * @param convertView
	 *            an old view to reuse, or null.
	 * @param parent
	 *            the {@link PagedView} that will hold the page.
	 * @return the page view.
	 */
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
