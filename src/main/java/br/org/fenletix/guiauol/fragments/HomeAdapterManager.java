/*
 * Base for the home list managers. It inflates the shared list layout, finds the filter button,
 * the empty label and the progress bar, and routes taps to the activity when the activity
 * implements HomePhoneListener. Subclasses call bindViews before they populate and pass these
 * views to their adapters. openPlace turns a tapped row into a metrics track and a listener call
 * chosen by item type. The filter button hands the manager itself to the listener, so the chosen
 * category can come back through changeFilter.
 */
package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.enums.GroupType;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.listener.HomePhoneListener;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;

public abstract class HomeAdapterManager implements IFilteredList {
	protected static final String LOG_TAG = HomeAdapterManager.class.getSimpleName();

	/**
	 * Search parameters that subclasses pass to setSearchParameters: 15 items per page, A to Z
	 * order, data loading on, and grouping by category for unfiltered lists.
	 */
	protected static final int TAG_PAGE_SIZE = 15;
	protected static final boolean TAG_LOAD_DATA = true;

	protected static final String TAG_ORDER = OrderType.AZ.getValue();
	protected static final GroupType TAG_GROUP_BY = GroupType.CATEGORY;

	protected View mRootAppsView = null;
	protected ToggleButton mFilterButton = null;
	protected ProgressBar mProgressEmpty = null;
	protected TextView mEmptyLabel = null;

	protected Activity mActivity = null;
	protected HomePhoneListener mHomeListener = null;

	protected HomeAdapterManager(Activity activity) {
		mActivity = activity;
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootAppsView = inflater.inflate(R.layout.fragment_home_hoje_list, null, false);

		// Otherwise mHomeListener stays null, and the filter click then does nothing.
		if (mActivity instanceof HomePhoneListener) {
			mHomeListener = (HomePhoneListener) mActivity;
		}
	}

	public View getRootView() {
		return mRootAppsView;
	}

	/**
	 * Must run before enableEmptyInformation or setFilterButtonText, because both use the views
	 * found here directly.
	 */
	protected void bindViews() {
		final View buttonFilter = mRootAppsView.findViewById(R.id.filter_button);
		if (buttonFilter != null && buttonFilter instanceof Button) {
			mFilterButton = (ToggleButton) buttonFilter;
			mFilterButton.setVisibility(View.GONE);
			mFilterButton.setOnClickListener(mFilterButtonListener);
		}

		final View viewl = mRootAppsView.findViewById(R.id.attraction_empty_progress);
		if (viewl != null && viewl instanceof ProgressBar) {
			mProgressEmpty = (ProgressBar) viewl;
		}

		final View labelEmpty = mRootAppsView.findViewById(R.id.attraction_empty_label);
		if (labelEmpty != null && labelEmpty instanceof TextView) {
			mEmptyLabel = (TextView) labelEmpty;
		}

	}

	protected void enableEmptyInformation(int labelVisibility, int progressVisibility) {
		mEmptyLabel.setVisibility(labelVisibility);
		mProgressEmpty.setVisibility(progressVisibility);
	}

	/**
	 * A non-empty category is looked up in Constants.CATEGORY_MAP to get its string resource; null
	 * or empty uses category_filter. The same text is set for the checked and unchecked states, so
	 * toggling never changes the label.
	 */
	protected void setFilterButtonText(String category) {
		int titleId = R.string.category_filter;
		String title = null;
		if (category != null && UtilString.isStringNotEmpty(category)) {
			titleId = Constants.CATEGORY_MAP.get(category);
			title = mActivity.getString(titleId);
		} else {
			title = mActivity.getString(titleId);
		}

		mFilterButton.setText(title);
		mFilterButton.setTextOn(title);
		mFilterButton.setTextOff(title);
	}

	/**
	 * A null list, an out-of-range position or a null item does nothing.
	 */
	protected void openPlace(Context context, int position, ArrayList<AttractionItem> attractionArray) {
		if (attractionArray != null && position >= 0 && position < attractionArray.size()) {
			AttractionItem item = attractionArray.get(position);
			if (item != null) {
				final String next = item.getNext();
				// The abbreviation is derived from the item's next value and goes both into the
				// track and into the event and place callbacks.
				String categoryAbbrev = UtilString.nextToCategoryAbbrev(next);
				//Send a Category track
				if (item.getType() != AttractionType.MOVIE && item.getType() != AttractionType.MOVIE_THEATER) {
					final String category = UtilString.categoryAbbrevToCategory(context, categoryAbbrev);
					if (category != null) {
						UOLMetricsTrackerManager.getInstance().sendTrack(
								new AttractionDetailsMetricsTrack(category, item.getMainTitle()));
					}
				}

				// Ids are sent as strings; events and places split on whether they have several
				// addresses, and any other type is ignored.
				switch (item.getType()) {
					case MOVIE:
						mHomeListener.onMovieSelected(String.valueOf(item.getItemId()));
						break;
					case MOVIE_THEATER:
						mHomeListener.onMovieTheaterSelected(String.valueOf(item.getItemId()));
						break;
					case EVENT:
						if (item.isMultipleAddress()) {
							mHomeListener.onEventMultipleAddressSelected(String.valueOf(item.getItemId()), next,
									categoryAbbrev);
						} else {
							mHomeListener.onEventOneAddressSelected(String.valueOf(item.getItemId()), next,
									categoryAbbrev);
						}
						break;
					case PLACE:
						if (item.isMultipleAddress()) {
							mHomeListener.onPlaceMultipleAddressSelected(String.valueOf(item.getItemId()), next,
									categoryAbbrev);
						} else {
							mHomeListener.onPlaceOneAddressSelected(String.valueOf(item.getItemId()), next,
									categoryAbbrev);
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Passes this manager as the IFilteredList, so the listener can call changeFilter on it once a
	 * category is chosen.
	 */
	protected View.OnClickListener mFilterButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "Filter Button Click!!!");

			if (mHomeListener != null) {
				mHomeListener.onCategoryFilterSelected(HomeAdapterManager.this);
			}
		}
	};
}
