package br.org.fenletix.guiauol.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;

/**
 * Maps the loading, content and empty-state views of a place root. It uses the same ids as
 * AttractionPlaceLocalUI plus the empty label.
 */
public class AttractionPlaceRootUI {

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
	 * The view where all sub views will be put.
	 */
	public View mRootAppsView = null;
	
	
	// -------------------------------------------------------------------------------------------------------
	// -> Common map components.
	// -------------------------------------------------------------------------------------------------------
	/**
	 * Map the place local activity components.
	 * 
	 * @param mRootAppsView
	 *            the local activity root view.
	 * @return boolean values indicating if the components were mapped without errors.
	 */
	public boolean mapPlaceCommonComponents(final View mRootAppsView) {
		// The parameter shadows the mRootAppsView field, so this method leaves that field
		// unchanged. All three views are required for a true result.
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

		return collect;
	}
}
