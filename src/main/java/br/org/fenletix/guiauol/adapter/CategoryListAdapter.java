package br.org.fenletix.guiauol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;

import java.util.ArrayList;

/**
 * Adaptador para exibição das categorias.
 * 
 * 
 */
public class CategoryListAdapter extends ArrayAdapter<CategoryItem> {

	private ArrayList<CategoryItem> mCategoryList = null;
	private Context mContext = null;
	/**
	 * -1 means no category is selected.
	 */
	private int mSelection = -1;

	/**
	 * Constrói o adaptador.
	 * 
	 * @param context
	 *            Contexto da aplicação, que será utilizado para adquirir serviços do sistema.
	 * @param textViewResourceId
	 *            Recurso de layout dos itens.
	 * @param items
	 *            Lista de categorias.
	 */
	public CategoryListAdapter(Context context, int textViewResourceId,
			ArrayList<CategoryItem> items) {
		super(context, textViewResourceId, items);
		this.mCategoryList = items;
		this.mContext = context;
	}

	/**
	 * Set selected item position.
	 * 
	 * @param position
	 *            item selected.
	 */
	public void setSelection(int position) {
		this.mSelection = position;
	}

	/**
	 * Get selected item.
	 * 
	 * @return position selected.
	 */
	public int getSelection() {
		return mSelection;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (mCategoryList != null) {
			size = mCategoryList.size();
		}
		return size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater vi;

			vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.item_list_category, null);
		}

		// Both branches set a background, so a recycled view never keeps the previous row's
		// highlight.
		if (mSelection == position) {
			view.setBackgroundResource(R.drawable.selected_bg);
		} else {
			view.setBackgroundResource(R.drawable.category_item_selector);
		}

		CategoryItem item = this.mCategoryList.get(position);

		if (item != null) {
			final TextView categoryLabel = (TextView) view.findViewById(R.id.category_label);
			final TextView specialItem = (TextView) view.findViewById(R.id.especial_item);

			if ((categoryLabel != null) || (specialItem != null)) {
				categoryLabel.setText(item.getDisplayLabel());
				// The special-item marker is always hidden in this list.
				specialItem.setVisibility(View.GONE);
			}
		}

		return view;
	}
}
