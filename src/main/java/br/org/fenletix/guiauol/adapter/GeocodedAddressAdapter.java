/*
 * Shows geocoded addresses as list rows, each one a text line built by UtilLocation from an
 * Address in the list given to the constructor.
 */
package br.org.fenletix.guiauol.adapter;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.util.UtilLocation;

import java.util.List;

public class GeocodedAddressAdapter extends ArrayAdapter<Address> {

	private Context mContext = null;
	private List<Address> mListAddress = null;

	public GeocodedAddressAdapter(final Context context, final int textViewResourceId, final List<Address> objects) {
		super(context, textViewResourceId, objects);
		mListAddress = objects;
		mContext = context;

	}

	@Override
	public int getCount() {

		int size = 0;

		// Counts from the kept list, so a null list gives zero rows.
		if (mListAddress != null) {
			size = mListAddress.size();
		}

		return size;
	}

	public List<Address> getAddressList() {
		return mListAddress;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		View vi = convertView;
		if (vi == null) {
			final LayoutInflater vi_inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; a recycled row is reused as it is.
			vi = vi_inflater.inflate(R.layout.item_list_geocoded_address, null);
		}

		final Address p = mListAddress.get(position);
		// A null address leaves the row untouched, so a recycled row keeps its earlier text.
		if (p != null) {

			final TextView address = (TextView) vi.findViewById(R.id.address);
			if (address != null) {
				address.setText(UtilLocation.maplinkAddressToString(p));
			}

		}

		return vi;

	}

}
