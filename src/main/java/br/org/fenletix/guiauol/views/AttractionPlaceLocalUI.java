package br.org.fenletix.guiauol.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import br.org.fenletix.guiauol.R;

/**
 * Maps the common UI components of a place local view.
 */
public class AttractionPlaceLocalUI{

	public ProgressBar mProgressEmpty = null;
	/**
	 * The item content.
	 */
	public ScrollView mItemContent = null;

	//-------------------------------------------------------------------------------------------------------
	// -> Common map components.
	//-------------------------------------------------------------------------------------------------------
	/**
	 * Map the place local activity components.
	 * @param mRootAppsView the local activity root view.
	 * @return boolean values indicating if the components were mapped without errors.
	 */
	public boolean mapPlaceLocalCommonComponents(final View mRootAppsView) {
		// Both views are required. A missing one leaves its field null and makes the method return
		// false.
		boolean collect = true;
		View localComp = null;
		
		// get the progress empty bar.
		localComp = mRootAppsView.findViewById(R.id.attraction_progress_bar_loading);
		if (localComp != null) {
			mProgressEmpty = (ProgressBar) localComp;
		}else{
			collect = false;
		}
		
		// get the scroll view.
		localComp = mRootAppsView.findViewById(R.id.attraction_scroll_view);
		if (localComp != null) {
			mItemContent = (ScrollView) localComp;
			// The content starts hidden, so only the progress bar shows until the caller reveals
			// the content.
			mItemContent.setVisibility(View.GONE);
		}else{
			collect = false;
		}
		
		return collect;
	}	
}
