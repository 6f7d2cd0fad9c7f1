package br.org.fenletix.guiauol.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.custom.PageIndicator;
import br.org.fenletix.guiauol.custom.PagedView;
import br.org.fenletix.guiauol.util.UtilUI;

/**
 * Maps the UI components of the attraction header: title, photo pager, subcategory, summary,
 * Folha Guide rating, help and report buttons and the check-in/favourite bar. It uses the ids of
 * AttractionLocalHeaderUI plus the summary, divider and working-hours warning.
 */
public class AttractionHeaderUI {
	public TextView mTitleLabel = null;
	public TextView mSubcategoryTitleLabel = null;
	public TextView mSubcategoryLabel = null;
	public TextView mSummaryLabel = null;
	public TextView mRatingLabel = null;

	/**
	 * Optional: null when the layout has no working-hours warning.
	 */
	public TextView mWarningText = null;

	public View mTitleDivider = null;
	public ViewGroup mFolhaGuideContainer = null;

	public PagedView mPagedView = null;
	public PageIndicator mPagedIndicator = null;

	public Button mButtonReportError = null;
	public Button mButtonHelpsAndTips = null;

	public LinearLayout mCheckinFavouriteContainer = null;

	public ToggleButton mCheckinButton = null;
	public ToggleButton mFavouriteButton = null;

	/**
	 * Map the attraction header components.
	 * 
	 * @param pRootView
	 *            the root view.
	 * @return boolean values indicating if the components were mapped without errors.
	 */
	public boolean mapAttractionHeader(View pRootView) {
		// Stays true only if every required view is found. A missing one clears it, but mapping
		// goes on so the views that are found still get assigned.
		boolean collect = true;
		View localComp = null;

		// get the title text.
		localComp = pRootView.findViewById(R.id.text_title);
		if (localComp != null) {
			mTitleLabel = (TextView) localComp;
		} else {
			collect = false;
		}

		// get paged view.
		localComp = pRootView.findViewById(R.id.paged_view);
		if (localComp != null) {
			mPagedView = (PagedView) localComp;
		} else {
			collect = false;
		}

		// get page indicator.
		localComp = pRootView.findViewById(R.id.page_indicator);
		if (localComp != null) {
			mPagedIndicator = (PageIndicator) localComp;
		} else {
			collect = false;
		}

		// get the subcategory title text.
		localComp = pRootView.findViewById(R.id.text_subcategory_title_description);
		if (localComp != null) {
			mSubcategoryTitleLabel = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the subcategory text.
		localComp = pRootView.findViewById(R.id.text_subcategory_description);
		if (localComp != null) {
			mSubcategoryLabel = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the summary text.
		localComp = pRootView.findViewById(R.id.text_summary);
		if (localComp != null) {
			mSummaryLabel = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the divider below the title.
		localComp = pRootView.findViewById(R.id.divider_event_address);
		if (localComp != null) {
			mTitleDivider = localComp;
		} else {
			collect = false;
		}

		// get the Folha Guide Container Layout.
		localComp = pRootView.findViewById(R.id.event_folha_guide_container);
		if (localComp != null) {
			mFolhaGuideContainer = (ViewGroup) localComp;
		} else {
			collect = false;
		}

		// get the Folha Guide rating value label.
		localComp = pRootView.findViewById(R.id.text_folha_guide_rating_value);
		if (localComp != null) {
			mRatingLabel = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the working hours warning. It is optional and callers check it for null.
		localComp = pRootView.findViewById(R.id.text_warning_working_hours);
		if (localComp != null) {
			mWarningText = (TextView) localComp;
		}

		// get the button help and tips.
		localComp = pRootView.findViewById(R.id.button_help_and_tips);
		if (localComp != null) {
			mButtonHelpsAndTips = (Button) localComp;
		} else {
			collect = false;
		}

		// get the button report error.
		localComp = pRootView.findViewById(R.id.button_report_error);
		if (localComp != null) {
			mButtonReportError = (Button) localComp;
			UtilUI.setIconText(pRootView.getContext(), mButtonReportError, R.drawable.ic_error_report,
					R.string.communicate_error);
		} else {
			collect = false;
		}

		localComp = pRootView.findViewById(R.id.checkin_button);
		if (localComp != null) {
			mCheckinButton = (ToggleButton) localComp;
		} else {
			collect = false;
		}

		localComp = pRootView.findViewById(R.id.favourite_button);
		if (localComp != null) {
			mFavouriteButton = (ToggleButton) localComp;
			// The favourite toggle starts disabled. Enabling it is up to the caller.
			mFavouriteButton.setEnabled(false);
		} else {
			collect = false;
		}

		localComp = pRootView.findViewById(R.id.checkin_favourite_container);
		if (localComp != null) {
			mCheckinFavouriteContainer = (LinearLayout) localComp;
		} else {
			collect = false;
		}

		// False means at least one required field is still null. A view with an unexpected type
		// throws ClassCastException instead of returning false.
		return collect;
	}

}
