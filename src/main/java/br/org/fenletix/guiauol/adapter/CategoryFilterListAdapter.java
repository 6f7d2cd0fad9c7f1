/*
 * Shows CategoryFilterItem objects as rows, each with a category label and a selection icon.
 * getView reuses the recycled row or inflates the layout resource given to the constructor. It
 * then compares each position with the stored selection to set the icon's visibility and whether
 * the label is enabled.
 */
package br.org.fenletix.guiauol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;

import java.util.List;

/**
 * Adaptador para lista de filtros
 * 
 * 
 */
public class CategoryFilterListAdapter extends ArrayAdapter<CategoryFilterItem> {

	private List<CategoryFilterItem> mItems = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Starts at 0, so the first row is shown as selected until setSelection is called.
	 */
	private int mSelectedPosition = 0;
	private int mItemListResource = 0;

	public CategoryFilterListAdapter(Context context, int resource,
			int textViewResourceId, List<CategoryFilterItem> objects) {
		super(context, resource, textViewResourceId, objects);

		mItems = objects;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemListResource = resource;
	}

	public List<CategoryFilterItem> getFilterList() {
		return this.mItems;
	}

	@Override
	public int getCount() {
		// Counts the list kept by this class rather than asking the superclass, and reports 0 when
		// the constructor received a null list.
		int size = 0;
		if (mItems != null) {
			size = mItems.size();
		}
		return size;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (view == null) {
			view = mLayoutInflater.inflate(mItemListResource, null);
		}

		// The selected row shows its icon and disables its label. Every other row hides the icon
		// with INVISIBLE, which keeps its space, and enables the label; both values are set on
		// each call so a recycled row loses its old state.
		int visibility = View.INVISIBLE;
		boolean enabled = true;
		int selectedPos = getSelection();

		if (selectedPos == position) {
			visibility = View.VISIBLE;
			enabled = false;
		}

		TextView txCategory = (TextView) view
				.findViewById(R.id.category_label);

		if (txCategory != null) {
			txCategory.setText(mItems.get(position).getCategory());
			txCategory.setEnabled(enabled);
		}

		ImageView imgSelected = (ImageView) view
				.findViewById(R.id.selected_icon);
		if (imgSelected != null) {
			imgSelected.setVisibility(visibility);
		}

		return view;

	}

	/**
	 * Set selected item position.
	 * 
	 * @param position
	 *            item selected.
	 */
	public void setSelection(int position) {
		mSelectedPosition = position;
	}

	/**
	 * Get selected item.
	 * 
	 * @return position selected.
	 */
	public int getSelection() {
		return mSelectedPosition;
	}

}
