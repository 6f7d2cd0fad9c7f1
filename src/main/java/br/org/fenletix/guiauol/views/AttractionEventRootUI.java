package br.org.fenletix.guiauol.views;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;

/**
 * Maps the loading, content and empty-state views of an event root, plus the place name bar and
 * its distance. It uses the ids of AttractionPlaceRootUI plus those of the place name bar.
 */
public class AttractionEventRootUI extends AttractionPlaceRootUI {

	/**
	 * The bar with the place name and distance.
	 */
	public RelativeLayout mTextContainer = null;

	/**
	 * The place name, or the number of addresses.
	 */
	public TextView mLocalNameLabel = null;

	/**
	 * The distance to the place.
	 */
	public TextView mAddressDistance = null;


	// -------------------------------------------------------------------------------------------------------
	// -> Common map components.
	// -------------------------------------------------------------------------------------------------------
	/**
	 * Map the event activity components.
	 * 
	 * @param mRootAppsView
	 *            the event activity root view.
	 * @return boolean values indicating if the components were mapped without errors.
	 */
	public boolean mapEventCommonComponents(final View mRootAppsView) {
		// All six views are required for a true result.
		boolean collect = mapPlaceCommonComponents(mRootAppsView);

		View localComp = mRootAppsView.findViewById(R.id.text_address_container);
		if (localComp != null) {
			mTextContainer = (RelativeLayout) localComp;
		} else {
			collect = false;
		}

		// get the place name text.
		localComp = mRootAppsView.findViewById(R.id.text_address);
		if (localComp != null) {
			mLocalNameLabel = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the distance text.
		localComp = mRootAppsView.findViewById(R.id.text_address_distance);
		if (localComp != null) {
			mAddressDistance = (TextView) localComp;
		} else {
			collect = false;
		}

		return collect;
	}
}
