package br.org.fenletix.guiauol.fragments.tablet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.MainActivityTablet;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.CategoryItem;
import br.org.fenletix.guiauol.adapter.CategoryListAdapter;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.fragments.AttractionListFragment;
import br.org.fenletix.guiauol.location.LocationHandler;
import br.org.fenletix.guiauol.location.LocationService;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionsListMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.PublicityInfo;
import br.org.fenletix.guiauol.util.UtilString;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tablet list of attractions for one category. The left list holds the category's subgroups,
 * with the one shown highlighted, and the right list holds the attractions of that subgroup. A
 * tap on an attraction opens the detail screen that matches its type.
 * <p>
 * It uses the fragment_tab_category layout: the right pane shows the attractions, and its empty
 * view (progress, label and category icon) shows while the list is loading or empty.
 */
public class AttractionListFragmentTab extends AttractionListFragment {

	/**
	 * Static view holders shared by every instance; each onCreateView remaps them, so they point
	 * at the most recently created view.
	 */
	private static class TABLET_UI {
		static View mRootAppsView = null;
		static ListView mLeftList = null;
		static ListView mRightList = null;

		static LinearLayout mLeftEmptyView = null;
		static LinearLayout mRightEmptyView = null;

		static TextView mEmptyLabel = null;
		static ProgressBar mProgressEmpty = null;
		static ImageView mCategoryImage = null;
	}

	// listener for the left (subgroup) list
	private AdapterView.OnItemClickListener mCategoryLeftSelectListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {

			// The row already shown does nothing, and a position outside the list is ignored.
			if (mLeftSelection == position || mCategoryArray == null || position < 0
					|| position >= mCategoryArray.size()) {
				return;
			}

			CategoryItem item = mCategoryArray.get(position);
			String nextEvent = item.getNextEvent();
			String tagName = item.getTagName();
			String order = item.getOrder();
			String label = item.getDisplayLabel();

			dumpCategoryItem(item);

			// The breadcrumb of this list is kept for the return with Back. The new subgroup then
			// takes the place of this list's entry.
			saveBreadCrumb();
			PublicityInfo.getInstance().popBreadCrumb();
			PublicityInfo.getInstance().addPathToBreadCrumb(label);

			if (tagName.contains("perto_daqui") || tagName.contains("perto_de_mim")) {

				// Near here: the list ordered by distance needs the GPS.
				LocationHandler loc = new LocationHandler(getActivity());

				if (loc.isGPSProviderEnabled()) {
					Context context = getActivity();
					if (context != null) {
						Intent serviceStarter = new Intent(context, LocationService.class);
						serviceStarter.setAction("ACTION_START_SERVICE");
						context.startService(serviceStarter);
					}
					mHomeTabletListener.onGPSEnabled(mCategoryAbbrev, tagName, position, mCategoryLabel);
				} else {
					mHomeTabletListener.onNearHereSelected(mCategoryAbbrev, tagName, position, mCategoryLabel);
				}

			} else if (PREFILTERS.equals(nextEvent)) {
				// A subgroup with its own subgroups opens the category screen with this left list.
				mHomeTabletListener.onCategorySelected(mCategoryAbbrev, mCategoryArray, tagName,
						MainActivityTablet.Animation.DISABLE, position, mCategoryLabel);
			} else {
				mHomeTabletListener.onAttractionListSelected(mCategoryAbbrev, order, mCategoryArray, tagName,
						MainActivityTablet.Animation.DISABLE, position, mCategoryLabel);
			}
		}
	};

	// listener for attraction selection
	private AdapterView.OnItemClickListener mAttractionSelectListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {

			// The adapter's current items are the ones shown, so the position is checked against
			// them. They also become the left list of the detail screen.
			mAttractionArray = mAttractionListAdapter.getItemsArray();

			if (mAttractionArray == null || position < 0 || position >= mAttractionArray.size()) {
				return;
			}

			AttractionItem eItem = mAttractionArray.get(position);

			if (eItem == null) {
				return;
			}

			String nextLabel = eItem.getNext();
			String itemId = String.valueOf(eItem.getItemId());
			String searchTag = mAttractionListAdapter.getSearchTag();
			String searchOrder = mAttractionListAdapter.getSearchOrder();

			// The details metric is sent only for events and places, and only when the
			// abbreviation maps to a category.
			if (eItem.getType() != AttractionType.MOVIE && eItem.getType() != AttractionType.MOVIE_THEATER) {
				String attractionCategory = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbbrev);
				if (attractionCategory != null) {
					UOLMetricsTrackerManager.getInstance().sendTrack(
							new AttractionDetailsMetricsTrack(attractionCategory, eItem.getMainTitle()));
				}
			}

			// Kept for the return with Back.
			saveBreadCrumb();

			// Events and places split on whether the item has more than one address. Any other
			// type does nothing.
			switch (eItem.getType()) {
			case MOVIE:
				mHomeTabletListener.onMovieSelected(mCategoryAbbrev, mAttractionArray, itemId,
						MainActivityTablet.Animation.LEFT_SLIDE, position, searchTag, searchOrder);
				break;
			case MOVIE_THEATER:
				mHomeTabletListener.onMovieTheaterSelected(mCategoryAbbrev, mAttractionArray, itemId,
						MainActivityTablet.Animation.LEFT_SLIDE, position, searchTag, searchOrder);
				break;
			case EVENT:
				if (eItem.isMultipleAddress()) {
					mHomeTabletListener.onEventMultipleAddressSelected(mCategoryAbbrev, mAttractionArray, itemId,
							nextLabel, MainActivityTablet.Animation.LEFT_SLIDE, position, searchTag, searchOrder);
				} else {
					mHomeTabletListener.onEventOneAddressSelected(mCategoryAbbrev, mAttractionArray, itemId,
							nextLabel, MainActivityTablet.Animation.LEFT_SLIDE, position, searchTag, searchOrder);
				}
				break;
			case PLACE:
				if (eItem.isMultipleAddress()) {
					mHomeTabletListener.onPlaceMultipleAddressSelected(mCategoryAbbrev, mAttractionArray, itemId,
							nextLabel, MainActivityTablet.Animation.LEFT_SLIDE, position, searchTag, searchOrder);
				} else {
					mHomeTabletListener.onPlaceOneAddressSelected(mCategoryAbbrev, mAttractionArray, itemId,
							nextLabel, MainActivityTablet.Animation.LEFT_SLIDE, position, searchTag, searchOrder);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Used when the system recreates the fragment. The fields are then filled from the saved
	 * bundle in onCreate.
	 */
	public AttractionListFragmentTab() {
	}

	/**
	 * These values are not put in the fragment arguments. If the system recreates the fragment,
	 * they come back only through onSaveInstanceState and restoreSavedState.
	 * 
	 * @param category
	 *            the category abbreviation.
	 * @param order
	 *            the list order.
	 * @param leftList
	 *            the subgroups shown in the left list.
	 * @param tag
	 *            the tag of the subgroup whose attractions are listed.
	 * @param selectedIndex
	 *            the position of that subgroup in the left list.
	 * @param label
	 *            the category label.
	 */
	public AttractionListFragmentTab(String category, String order, ArrayList<CategoryItem> leftList, String tag,
			int selectedIndex, String label) {
		mCategoryAbbrev = category;
		mListOrder = order;
		mCategoryArray = leftList;
		mEventTag = tag;
		mLeftSelection = selectedIndex;
		mCategoryLabel = label;
	}

	/**
	 * Map layout for Tablet. Each missing view calls handleError, but mapping goes on with the
	 * remaining views.
	 * 
	 * @param rootView
	 */
	private void mapAttractionListTabletUI(View rootView) {

		View view = rootView.findViewById(R.id.category_left_empty_layout);
		if (view != null) {
			TABLET_UI.mLeftEmptyView = (LinearLayout) view;
		} else {
			handleError();
		}

		view = rootView.findViewById(R.id.category_right_empty_layout);
		if (view != null) {
			TABLET_UI.mRightEmptyView = (LinearLayout) view;
		} else {
			handleError();
		}

		view = rootView.findViewById(R.id.category_right_progress);
		if (view != null) {
			TABLET_UI.mProgressEmpty = (ProgressBar) view;
		} else {
			handleError();
		}

		view = rootView.findViewById(R.id.category_right_label);
		if (view != null) {
			TABLET_UI.mEmptyLabel = (TextView) view;
			// The right pane's label tells that the list is empty.
			TABLET_UI.mEmptyLabel.setText(R.string.attraction_empty_label);
		} else {
			handleError();
		}

		view = rootView.findViewById(R.id.category_right_icon);
		if (view != null) {
			TABLET_UI.mCategoryImage = (ImageView) view;
			Integer imageId = (mCategoryAbbrev != null) ? Constants.CATEGORY_IMAGE_MAP.get(mCategoryAbbrev) : null;
			if (imageId != null) {
				TABLET_UI.mCategoryImage.setImageResource(imageId);
			}
		} else {
			handleError();
		}

		// Each list is wired only when its empty view was found.
		view = rootView.findViewById(R.id.category_left_list);
		if ((view != null) && (TABLET_UI.mLeftEmptyView != null)) {
			TABLET_UI.mLeftList = (ListView) view;
			TABLET_UI.mLeftList.setEmptyView(TABLET_UI.mLeftEmptyView);
			TABLET_UI.mLeftList.setOnItemClickListener(mCategoryLeftSelectListener);
		} else {
			handleError();
		}

		view = rootView.findViewById(R.id.category_right_list);
		if ((view != null) && (TABLET_UI.mRightEmptyView != null)) {
			TABLET_UI.mRightList = (ListView) view;
			TABLET_UI.mRightList.setEmptyView(TABLET_UI.mRightEmptyView);
			TABLET_UI.mRightList.setOnItemClickListener(mAttractionSelectListener);
		} else {
			handleError();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restored before the views exist, which need mCategoryAbbrev for the category icon.
		restoreSavedState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		Log.d(LOG_TAG, "Event Fragment tab.");

		TABLET_UI.mRootAppsView = inflater.inflate(R.layout.fragment_tab_category, container, false);

		mapAttractionListTabletUI(TABLET_UI.mRootAppsView);

		return TABLET_UI.mRootAppsView;
	}

	@Override
	public void onDestroyView() {
		// The holders are cleared only when they still point at this fragment's views.
		if (TABLET_UI.mRootAppsView != null && TABLET_UI.mRootAppsView == getView()) {
			TABLET_UI.mRootAppsView = null;
			TABLET_UI.mLeftList = null;
			TABLET_UI.mRightList = null;
			TABLET_UI.mLeftEmptyView = null;
			TABLET_UI.mRightEmptyView = null;
			TABLET_UI.mEmptyLabel = null;
			TABLET_UI.mProgressEmpty = null;
			TABLET_UI.mCategoryImage = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onStart() {

		// The list metric needs a non-empty abbreviation and label, and an abbreviation that maps
		// to a category.
		if (UtilString.isStringNotEmpty(mCategoryAbbrev) && UtilString.isStringNotEmpty(mCategoryLabel)) {

			String category = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbbrev);
			if (category != null) {
				UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionsListMetricsTrack(category, mCategoryLabel));
			}
		}

		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The adapter controls both indicators from here on.
		enableEmptyInformation(View.GONE, View.GONE);

		// A list opened for "near here" is ordered by distance whatever order it was given.
		if (mIsOrderNearSeach) {
			mListOrder = OrderType.NEAR.getValue();
		}

		// LeftList: the subgroups, with the one listed highlighted and scrolled into view.
		if (mCategoryArray != null) {
			mCategoryAdapter = new CategoryListAdapter(getActivity(), R.layout.item_list_category, mCategoryArray);
			mCategoryAdapter.setSelection(mLeftSelection);
			TABLET_UI.mLeftList.setAdapter(mCategoryAdapter);
			TABLET_UI.mLeftList.setTextFilterEnabled(true);

			if (mLeftSelection > 0) {
				TABLET_UI.mLeftList.setSelection(mLeftSelection - 1);
			}
		}

		// RightList: the first resume builds the adapter and starts the fetch. Later resumes reuse
		// it, keeping the items already loaded, and reattach it to the views inflated last.
		if (mAttractionListAdapter == null) {
			mAttractionListAdapter = new EndlessAdapter(getActivity(), mHomeTabletListener, null);
			mAttractionListAdapter.setEmptyViews(TABLET_UI.mEmptyLabel, TABLET_UI.mProgressEmpty);
			mAttractionListAdapter.setSearchParameters(mEventTag, mListOrder);
			TABLET_UI.mRightList.setAdapter(mAttractionListAdapter);
			TABLET_UI.mRightList.setTextFilterEnabled(true);
		} else {
			TABLET_UI.mRightList.setAdapter(mAttractionListAdapter);
			mAttractionListAdapter.setEmptyViews(TABLET_UI.mEmptyLabel, TABLET_UI.mProgressEmpty);
			TABLET_UI.mRightList.setTextFilterEnabled(true);
			TABLET_UI.mRightList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// These keys must match the ones read in restoreSavedState.
		outState.putString(STATE_CATEGORY_TAG, mCategoryAbbrev);
		outState.putString(STATE_EVENT_TAG, mEventTag);
		outState.putString(STATE_LABEL_TAG, mCategoryLabel);
		outState.putString(STATE_EVENT_LATEST_ORDER, mListOrder);
		outState.putSerializable(STATE_LIST_ITENS, mCategoryArray);
		outState.putInt(STATE_LEFT_LIST_SELECTED, mLeftSelection);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Each field is taken from the bundle only when it is null or blank, so values given to the
	 * constructor win. A saved left list that is not an ArrayList is ignored.
	 */
	private void restoreSavedState(Bundle savedInstanceState) {

		// We need to restore only when this class was created from
		// FragmentManager redrawing
		if (savedInstanceState == null) {
			return;
		}

		if (mCategoryAbbrev == null || mCategoryAbbrev.trim().equals(UtilString.STR_EMPTY)) {
			mCategoryAbbrev = savedInstanceState.getString(STATE_CATEGORY_TAG);
		}

		if (mEventTag == null || mEventTag.trim().equals(UtilString.STR_EMPTY)) {
			mEventTag = savedInstanceState.getString(STATE_EVENT_TAG);
		}

		if (mCategoryLabel == null || mCategoryLabel.trim().equals(UtilString.STR_EMPTY)) {
			mCategoryLabel = savedInstanceState.getString(STATE_LABEL_TAG);
		}

		if (mListOrder == null || mListOrder.trim().equals(UtilString.STR_EMPTY)) {
			mListOrder = savedInstanceState.getString(STATE_EVENT_LATEST_ORDER);
		}

		if (mCategoryArray == null) {
			Serializable objSerializable = savedInstanceState.getSerializable(STATE_LIST_ITENS);
			if (objSerializable instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<CategoryItem> categoryList = (ArrayList<CategoryItem>) objSerializable;
				mCategoryArray = categoryList;
			}
		}

		if (savedInstanceState.containsKey(STATE_LEFT_LIST_SELECTED)) {
			mLeftSelection = savedInstanceState.getInt(STATE_LEFT_LIST_SELECTED);
		}
	}

	/**
	 * Stores a copy of the current breadcrumb. MainActivityTablet restores it when Back returns to
	 * this list.
	 */
	private void saveBreadCrumb() {
		PublicityInfo.getInstance().saveBreadCrumb(PublicityInfo.getInstance().getBreadCrumb());
	}

	/**
	 * Sets the visibility of the empty list label and of the empty list progress
	 * 
	 * @param textVisibility
	 * @param progressVisibility
	 */
	@Override
	protected void enableEmptyInformation(int textVisibility, int progressVisibility) {

		TABLET_UI.mEmptyLabel.setVisibility(textVisibility);
		TABLET_UI.mProgressEmpty.setVisibility(progressVisibility);
	}

}
