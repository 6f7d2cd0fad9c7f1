package br.org.fenletix.guiauol.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;

/**
 * Maps the common UI components of an event local view: the ids of AttractionPlaceLocalUI plus
 * the place name bar.
 */
public class AttractionEventLocalUI {

	public ProgressBar mProgressEmpty = null;
	/**
	 * The item content.
	 */
	public ScrollView mItemContent = null;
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
		boolean collect = true;
		View localComp = null;

		// get the progress empty bar.
		localComp = mRootAppsView.findViewById(R.id.attraction_progress_bar_loading);
		if (localComp != null) {
			mProgressEmpty = (ProgressBar) localComp;
		} else {
			collect = false;
		}

		// get the scroll view.
		localComp = mRootAppsView.findViewById(R.id.attraction_scroll_view);
		if (localComp != null) {
			mItemContent = (ScrollView) localComp;
			// The content starts hidden, so only the progress bar shows until the caller reveals
			// the content.
			mItemContent.setVisibility(View.GONE);
		} else {
			collect = false;
		}

		// get the place name bar.
		localComp = mRootAppsView.findViewById(R.id.text_address_container);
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
