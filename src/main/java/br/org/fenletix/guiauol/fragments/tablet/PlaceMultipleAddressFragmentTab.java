/*
 * Shows a place that has several addresses on a tablet, with the place's details beside a left
 * list of attractions. Fields come from the constructor or from restoreSavedState, and
 * onCreateView maps the layout. onResume either starts a task to fetch the place bean or fills the
 * layout from the retained bean. It then binds the endless adapter to the left list, building a
 * new adapter only when the field is null, which onDetach arranges after each detach.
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
import br.org.fenletix.guiauol.views.AttractionPlaceRootUI;

import java.util.ArrayList;

public class PlaceMultipleAddressFragmentTab extends AttractionFragmentTab {

	/**
	 * placeId and pageType become the item id and type used to fetch the bean. selection is the
	 * list row to highlight, and tag and order are the list's search parameters.
	 */
	public PlaceMultipleAddressFragmentTab(String categoryAbbrev, ArrayList<AttractionItem> innerArray, String placeId, String pageType, int selection, String tag, String order) {
		Log.d(LOG_TAG, "PlaceOneAddressFragmentTab, construced");

		this.mItemID = placeId;
		this.mItemType = pageType;
		
		this.mCategoryAbbrev = categoryAbbrev;
		this.mAttractionArray = innerArray;
		this.mSelection = selection;
		this.mTag = tag;
		this.mOrder = order;

	}

	public PlaceMultipleAddressFragmentTab() {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		restoreSavedState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		Log.d(LOG_TAG, "PlaceOneAddressFragmentTab, created");
		
		View rootView = loadLayoutReferences(inflater, container);
		
		// Retained, unlike the other place tabs, so this instance and its fields, including
		// mPlaceBean, are kept across configuration changes.
		setRetainInstance(true);
		
		return rootView;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// The adapter holds the old Activity. Its rows were copied to mAttractionArray in
		// onSaveInstanceState, and onResume builds a new adapter for the new Activity.
		mAttractionListAdapter = null;
	}
	
	@Override
	public void onStart() {

		// mTitle gates the metrics track, so no track is sent while it is null.
		if (mTitle != null) {
			String category = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbbrev);
			if (category != null) {
				UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsMetricsTrack(category, mTitle));
			}
		}

		super.onStart();
	}

	/*
	 * Carrega as referencias do layout.
	 */
	protected View loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {

		Log.d(LOG_TAG, "PlaceOneAddressFragmentPhone, layout loaded");

		this.mPlaceRootUI = new AttractionPlaceRootUI();

		View rootView = inflater.inflate(R.layout.fragment_tab_attraction_details_multiple_address, container, false); // Main	Container
		
		this.mPlaceRootUI.mapPlaceCommonComponents(rootView);

		mapMultipleCommonComponents(rootView);

		mapAttractionHeader(rootView);

		mapTabletListComponets(rootView);

		mapAttractionComments(rootView);
		
	    this.mCommentsUI.mCommentsMainContainer.setVisibility(View.GONE);
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		int currentItem;
		// Without a bean, the fetch task is started for the selected city and the list highlights
		// the constructor's selection. With a bean, the layout is filled now and the bean's own
		// position index is used.
		if (mPlaceBean == null) {

			// Recupera a cidade selecionada
			String city = CityUtil.retrieveSelectedCity(getActivity());
			mPlaceCurrentTask = new AttractionFragment.TaskRetrievePlaceBean(city, mItemID, mItemType);
			mPlaceCurrentTask.execute();
			
			currentItem = mSelection;

		} else {
			updateMultiplePlaceLayout(mPlaceBean, mHeaderUI, mPlaceRootUI);
			
			currentItem = mPlaceBean.getPositionIndex();
		}

		// mCategoryAbbrev must be non-null here. In search mode the adapter receives the search
		// items and always uses mSelection, not currentItem.
		if (mCategoryAbbrev.equals("search") ) {
			if (mAttractionListAdapter == null ) {
				mAttractionListAdapter = new EndlessAdapter(getActivity(), mHomeTabletListener, "search");
				mAttractionListAdapter.setSearchItems(mAttractionArray, mSearchHint, mIsHomeSearch, mSearchCategory);
			}
			
			mAttractionListAdapter.setSelection(mSelection);
			
			TABLET_UI.mLeftList.setOnItemClickListener(mCategoryLeftSelectListener);
			TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
			TABLET_UI.mLeftList.setTextFilterEnabled(true);
			
			// The list scrolls to one row before the selection, so a selection of 3 scrolls to row
			// 2. A selection of 0 skips the call, so -1 is never passed.
			if( mSelection != 0)
				TABLET_UI.mLeftList.setSelection(mSelection-1);
			
		} else {
			if (mAttractionListAdapter == null) {
				mAttractionListAdapter = new EndlessAdapter(getActivity(), mHomeTabletListener, null);
			
				mAttractionListAdapter.setItems(mAttractionArray);

				// A new adapter that has rows uses setSearchParametersNoFetch. Only a null or
				// empty array takes setSearchParameters.
				if(mAttractionArray != null && mAttractionArray.size() > 0) {
			        mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
			    } else {
			    	mAttractionListAdapter.setSearchParameters(mTag, mOrder);
			    }
				
			} else {
				// An adapter kept from before already holds its rows, so only the parameters are
				// reset without a fetch.
				mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
			}
			
			mAttractionListAdapter.setSelection(currentItem);

			TABLET_UI.mLeftList.setOnItemClickListener(mCategoryLeftSelectListener);
			TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
			TABLET_UI.mLeftList.setTextFilterEnabled(true);
			
			if( currentItem != 0)
				TABLET_UI.mLeftList.setSelection(currentItem - 1);
			
		}
	}
}
