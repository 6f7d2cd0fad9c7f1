package br.org.fenletix.guiauol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adaptador para a lista de cidades.
 * 
 * 
 */
public class CityListAdapter extends ArrayAdapter<CityListItem> {

	private List<CityListItem> mItems = null;
	private LayoutInflater mLayoutInflater = null;
	private int mItemListResource = 0;

	/**
	 * @param context
	 *            the context used to inflate the rows.
	 * @param resource
	 *            the row layout, which shows the city name in R.id.city_name.
	 * @param objects
	 *            the cities.
	 */
	public CityListAdapter(Context context, int resource, ArrayList<CityListItem> objects) {
		super(context, resource, objects);

		// Holds the caller's list, so getCount and getView reflect changes made to it.
		mItems = objects;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemListResource = resource;
	}

	/**
	 * @return the cities shown, in list order.
	 */
	public List<CityListItem> getCityList() {
		return this.mItems;
	}

	@Override
	public int getCount() {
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
			view = mLayoutInflater.inflate(mItemListResource, parent, false);
		}

		TextView txCity = (TextView) view.findViewById(R.id.city_name);

		if (txCity != null) {
			txCity.setText(mItems.get(position).getCityName());
		}

		return view;
	}

}
