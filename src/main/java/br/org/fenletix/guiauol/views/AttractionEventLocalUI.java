package br.org.fenletix.guiauol.views;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;

/**
 * Maps the common UI components of an event local view: the ids of AttractionPlaceLocalUI plus
 * the place name bar.
 */
public class AttractionEventLocalUI extends AttractionPlaceLocalUI {

	/**
	 * The bar with the place name.
	 */
	public RelativeLayout mTextContainer = null;

	/**
	 * The place name.
	 */
	public TextView mLocalNameLabel = null;

	//-------------------------------------------------------------------------------------------------------
	// -> Common map components.
	//-------------------------------------------------------------------------------------------------------
	/**
	 * Map the event local activity components.
	 * @param mRootAppsView the local activity root view.
	 * @return boolean values indicating if the components were mapped without errors.
	 */
	public boolean mapEventLocalCommonComponents(final View mRootAppsView) {
		// All four views are required. A missing one leaves its field null and makes the method
		// return false.
		boolean collect = mapPlaceLocalCommonComponents(mRootAppsView);

		// get the place name bar.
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
		return collect;
	}
}
