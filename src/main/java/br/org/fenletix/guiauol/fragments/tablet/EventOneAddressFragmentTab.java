/*
 * Shows one event's details in a single-address layout, next to a left-hand list of attractions,
 * on tablets. The constructor stores the list context in inherited fields. onCreate restores saved
 * state, onCreateView inflates and maps the layout, and onStart sends a details metrics track once
 * a title is known. onResume either starts a background fetch of the event bean or redraws the
 * bean already held, then attaches the left list adapter. Outside search, the highlighted list
 * position comes from the bean's own index when a bean is present, and otherwise from the
 * constructor's selection.
 */
package br.org.fenletix.guiauol.fragments.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.fragments.AttractionFragment;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.AttractionEventRootUI;

import java.util.ArrayList;

public class EventOneAddressFragmentTab extends AttractionFragmentTab {


	public EventOneAddressFragmentTab(String categoryAbbrev,
			ArrayList<AttractionItem> events, String itemID, String itemType,
			int selection, String tag, String order) {

		Log.d(LOG_TAG, "EventOneAddressFragmentTab, construced");

		mItemID = itemID;
		mItemType = itemType;
		mCategoryAbbrev = categoryAbbrev;
		mAttractionArray = events;
		mSelection = selection;
		mTag = tag;
		mOrder = order;

	}

	/**
	 * The framework recreates fragments through a public no-argument constructor, so the fields
	 * set by the other constructor are not filled on this path.
	 */
	public EventOneAddressFragmentTab() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreSavedState(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		Log.d(LOG_TAG, "EventOneAddressFragmentTab, created");

		loadLayoutReferences(inflater, container);

		// Not retained: on a configuration change the instance is rebuilt, and its state comes
		// back through onCreate.
		this.setRetainInstance(false);

		return mEventRootUI.mRootAppsView;
	}

	@Override
	public void onStart() {
		// The track is sent only when a title exists and the abbreviation maps to a category;
		// either null skips it silently.
		if(mTitle != null){ 
			final String CATEGORY_ABREV = UtilString.categoryAbbrevToCategory(this.getContext(), mCategoryAbbrev);
			if(CATEGORY_ABREV != null){
				UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsMetricsTrack(CATEGORY_ABREV, mTitle));
			}
		}
		super.onStart();
	}
	
	
	protected void loadLayoutReferences(LayoutInflater inflater,
			ViewGroup container) {
		/**
		 * Retrieve all layout references here
		 */

		mEventRootUI = new AttractionEventRootUI();
		mEventRootUI.mRootAppsView = inflater.inflate(
				R.layout.fragment_tab_event_details_single_address, container,
				false);
		mEventRootUI.mapEventCommonComponents(mEventRootUI.mRootAppsView);
		mapAttractionHeader(mEventRootUI.mRootAppsView);
		mapDetails(mEventRootUI.mRootAppsView);
		mapAttractionComments(mEventRootUI.mRootAppsView);
		// The price and other-info sections stay hidden for every event shown with this
		// single-address layout.
		mDetailsUI.mPriceContainer.setVisibility(View.GONE);
		mDetailsUI.mOtherInfoLabel.setVisibility(View.GONE);
		mapTabletListComponets(mEventRootUI.mRootAppsView);

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(LOG_TAG, "EventOneAddressFragmentTab, resumed");

		final int SELECTION ;
		// With no bean yet, the event is fetched in the background and the constructor's selection
		// is used. Otherwise the held bean is redrawn and its own position index wins.
		if (mEventBean == null) {
			String selectedCity = CityUtil
					.retrieveSelectedCity(getActivity());

			mEventCurrentTask = new AttractionFragment.TaskRetrieveEventBean(
					selectedCity, mItemID, mItemType);
			mEventCurrentTask.execute();

			SELECTION = mSelection;
		} else {
			updateCommentController(true);
			updateEventLayout(mEventBean, mHeaderUI);
			SELECTION = mEventBean.getPositionIndex();
		}

		// The search branch always passes mSelection to the adapter and the list, never SELECTION,
		// and it never refetches on resume.
		if(mCategoryAbbrev.equals("search")) {
			if(mAttractionListAdapter == null) {
				mAttractionListAdapter = new EndlessAdapter(
						this.getActivity(), mHomeTabletListener,
						"search");
				mAttractionListAdapter.setSearchItems(mAttractionArray, mSearchHint, mIsHomeSearch, mSearchCategory);
			}
			
			mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
			mAttractionListAdapter.setSelection(mSelection);
			
			TABLET_UI.mLeftList
					.setOnItemClickListener(mCategoryLeftSelectListener);
			TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
			TABLET_UI.mLeftList.setTextFilterEnabled(true);
			// The list row is one less than the stored selection: a selection of 5 scrolls to row
			// 4, and 0 leaves the list at the top.
			if (mSelection != 0) {
				TABLET_UI.mLeftList.setSelection(mSelection - 1);
			}
		}
		else{
			if (mAttractionListAdapter == null) {
				mAttractionListAdapter = new EndlessAdapter(
						this.getActivity(), mHomeTabletListener,
						null);
				mAttractionListAdapter.setItems(mAttractionArray);

				// When items were handed in, the parameters are set without fetching. A null or
				// empty array goes through setSearchParameters instead.
				if (mAttractionArray != null && mAttractionArray.size() > 0) {
					mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
				} else {
					mAttractionListAdapter.setSearchParameters(mTag, mOrder);
				}

			} else {
				mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
			}
	
			mAttractionListAdapter.setSelection(SELECTION);
	
			TABLET_UI.mLeftList
					.setOnItemClickListener(mCategoryLeftSelectListener);
			TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
			TABLET_UI.mLeftList.setTextFilterEnabled(true);
			if (SELECTION != 0) {
				TABLET_UI.mLeftList.setSelection(SELECTION - 1);
			}
		}
	}
}
