/*
 * Shows a list of option strings, one per row, and highlights one selected row. getView reuses the
 * recycled row or inflates the config item layout, then colors the row by comparing its position
 * with the stored selection.
 */
package br.org.fenletix.guiauol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.List;

/**
 * Adaptador para exibição das opções de configuração.
 * 
 * 
 */
public class ConfigListAdapter extends ArrayAdapter<String> {

	private List<String> mOptionList = null;
	private Context mContext = null;
	/**
	 * -1 matches no row position, so no row is highlighted until setSelection is called.
	 */
	private int mSelection = -1;

	/**
	 * Constrói o adaptador.
	 * 
	 * @param context
	 *            Contexto da aplicação, que será utilizado para adquirir serviços do sistema.
	 */
	public ConfigListAdapter(Context context, int textViewResourceId, List<String> items) {
		super(context, textViewResourceId, items);
		this.mOptionList = items;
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
		// Counts the list passed to the constructor and gives 0 for a null list instead of
		// failing.
		int size = 0;
		if (mOptionList != null) {
			size = mOptionList.size();
		}
		return size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater vi;

			vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.item_list_config, null);
		}

		String strTitleItem = this.mOptionList.get(position);

		// When UtilString.isStringNotEmpty rejects the option, the row's title and colors are not
		// set, so a recycled view keeps those of the position it last showed.
		if (UtilString.isStringNotEmpty(strTitleItem)) {
			final TextView itemTitle = (TextView) view.findViewById(R.id.item_title);

			if (itemTitle != null) {
				// The selected row gets a new_orange background with white text, and every other
				// row gets a white background with black text. Both branches set both values so
				// that a recycled row does not keep its earlier look.
				if (mSelection == position) {
					view.setBackgroundResource(R.color.new_orange);
					int color = mContext.getResources().getColor(android.R.color.white);
					itemTitle.setTextColor(color);
				} else {
					view.setBackgroundResource(android.R.color.white);
					int color = mContext.getResources().getColor(android.R.color.black);
					itemTitle.setTextColor(color);
				}

				itemTitle.setText(strTitleItem);
			}
		}

		return view;
	}
}
