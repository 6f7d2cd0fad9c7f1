package br.org.fenletix.guiauol.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;

/**
 * Maps the loading, content and empty-state views of an event root, plus the place name bar and
 * its distance. It uses the ids of AttractionPlaceRootUI plus those of the place name bar.
 */
public class AttractionEventRootUI {

	/**
	 * The text to show information in case of error or empty.
	 */
	public TextView mEmptyLabel = null;

	/**
	 * The item content.
	 */
	public ScrollView mItemContent = null;

	/**
	 * The views to show the progress bar.
	 */
	public ProgressBar mProgressEmpty = null;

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

	/**
	 * The view where all sub views will be put.
	 */
	public View mRootAppsView = null;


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
		// The parameter shadows the mRootAppsView field, so this method leaves that field
		// unchanged. All six views are required for a true result.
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
			// The content is hidden until loading ends. The caller then shows either it or the
			// empty label.
			mItemContent.setVisibility(View.GONE);
		} else {
			collect = false;
		}

		// get the empty label.
		localComp = mRootAppsView.findViewById(R.id.attraction_empty_label);
		if (localComp != null) {
			mEmptyLabel = (TextView) localComp;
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
