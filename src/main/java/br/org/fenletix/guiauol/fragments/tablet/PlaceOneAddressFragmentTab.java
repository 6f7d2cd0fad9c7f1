/*
 * Shows a place with a single address on a tablet, with its details and comments beside a left
 * list of attractions. onCreateView inflates one layout and returns the root view stored in
 * mPlaceRootUI, so loadLayoutReferences must run first. onResume either starts a task to fetch the
 * place bean or fills the layout and comment controller from an existing bean. It then binds the
 * endless adapter to the left list, creating the adapter only when it is null. onStart sends a
 * metrics track when mTitle is set.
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

public class PlaceOneAddressFragmentTab extends AttractionFragmentTab {

	public PlaceOneAddressFragmentTab(String categoryAbbrev, ArrayList<AttractionItem> innerArray, String placeId, String pageType, int selection, String tag, String order) {
		Log.d(LOG_TAG, "PlaceOneAddressFragmentTab, construced");

		this.mItemID = placeId;
		this.mItemType = pageType;
		
		this.mCategoryAbbrev = categoryAbbrev;
		this.mAttractionArray = innerArray;
		this.mSelection = selection;
		this.mTag = tag;
		this.mOrder = order;

	}

	/**
	 * Used when the framework recreates the fragment, and the constructor's fields are then left
	 * unset.
	 */
	public PlaceOneAddressFragmentTab() {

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
		
		loadLayoutReferences(inflater, container);
		
		// Not retained, so this instance and its fields, the adapter included, are not kept across
		// configuration changes.
		setRetainInstance(false);
		
		return mPlaceRootUI.mRootAppsView;
	}
	
	@Override
	public void onStart() {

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
	protected void loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {

		Log.d(LOG_TAG, "PlaceOneAddressFragmentPhone, layout loaded");

		this.mPlaceRootUI = new AttractionPlaceRootUI();

		// The inflated root is kept in mPlaceRootUI.mRootAppsView, which onCreateView returns, and
		// each later mapping step reads from it.
		this.mPlaceRootUI.mRootAppsView = inflater.inflate(R.layout.fragment_tab_place_details_single_address, container, false);
		this.mPlaceRootUI.mapPlaceCommonComponents(mPlaceRootUI.mRootAppsView);
		mapAttractionHeader(mPlaceRootUI.mRootAppsView);
		mapDetails(mPlaceRootUI.mRootAppsView);
		mapAttractionComments(mPlaceRootUI.mRootAppsView);
		mapTabletListComponets(mPlaceRootUI.mRootAppsView);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		int currentSelection;
		// currentSelection is the constructor's selection while the bean is still being fetched,
		// and the bean's position index once the bean exists.
		if (mPlaceBean == null) {

			// Recupera a cidade selecionada
			String city = CityUtil.retrieveSelectedCity(getActivity());
			mPlaceCurrentTask = new AttractionFragment.TaskRetrievePlaceBean(city, mItemID, mItemType);
			mPlaceCurrentTask.execute();
			
			currentSelection = mSelection;

		} else {
			// Atualiza o titulo do layout mais as categorias
			updateCommentController(true);
			updatePlaceLayout(mPlaceBean, mHeaderUI, mPlaceRootUI);
			
			currentSelection = mPlaceBean.getPositionIndex();
		}

		// mCategoryAbbrev must be non-null here. Search mode resets the search parameters without
		// fetching and highlights mSelection rather than currentSelection.
		if (mCategoryAbbrev.equals("search") ) {
			if (mAttractionListAdapter == null ) {
				mAttractionListAdapter = new EndlessAdapter(getActivity(), mHomeTabletListener, "search");
				mAttractionListAdapter.setSearchItems(mAttractionArray, mSearchHint, mIsHomeSearch, mSearchCategory);
			}
			
			mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
			mAttractionListAdapter.setSelection(mSelection);
			
			TABLET_UI.mLeftList.setOnItemClickListener(mCategoryLeftSelectListener);
			TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
			TABLET_UI.mLeftList.setTextFilterEnabled(true);
			
			// Scrolls to one row above the selection, so 5 scrolls to row 4. A selection of 0
			// skips the call, so -1 is never passed.
			if( mSelection != 0)
				TABLET_UI.mLeftList.setSelection(mSelection-1);
			
		} else {
			if (mAttractionListAdapter == null) {
				mAttractionListAdapter = new EndlessAdapter(getActivity(), mHomeTabletListener, null);
			
				mAttractionListAdapter.setItems(mAttractionArray);

				// A new adapter with existing rows avoids setSearchParameters, which is used only
				// when the array is null or empty.
				if(mAttractionArray != null && mAttractionArray.size() > 0) {
			        mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
			    } else {
			    	mAttractionListAdapter.setSearchParameters(mTag, mOrder);
			    }
				
			} else {
				mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
			}
			
			mAttractionListAdapter.setSelection(currentSelection);

			TABLET_UI.mLeftList.setOnItemClickListener(mCategoryLeftSelectListener);
			TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
			TABLET_UI.mLeftList.setTextFilterEnabled(true);
			
			if( currentSelection != 0)
				TABLET_UI.mLeftList.setSelection(currentSelection - 1);
			
		}
	}
}
