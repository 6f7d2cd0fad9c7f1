/*
 * Shows a list of places around the user on the home screen, loading them in the background and
 * ordering them with a LocationComparator built from the user's location. The constructor binds
 * the list view and calls loadPlaceAroundList. That method either redraws the cached list or
 * starts a LoadMapList task, whose onPostExecute calls populateList on the UI thread. The place
 * list, adapter, selected position and city filter are static, so a new manager for the same city
 * shows the earlier results without reloading. A click converts the adapter's places into
 * AttractionItems and opens the chosen one.
 */
package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.PlaceAroundListAdapter;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.location.LocationComparator;
import br.org.fenletix.guiauol.manager.AttractionManager;
import br.org.fenletix.guiauol.manager.InterestPointManager;
import br.org.fenletix.guiauol.manager.bean.PlaceAroundBean;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilLocation;

import java.util.ArrayList;
import java.util.Collections;

public class HomeAdapterNearManager extends HomeAdapterManager {

	private static final String LOG_TAG = HomeAdapterNearManager.class.getSimpleName();

	private ListView mListView = null;
	private static ArrayList<PlaceAroundBean> mPlaceAroundList = null;
	private static PlaceAroundListAdapter mHomeAdapter = null;
	/**
	 * Last clicked row, restored by populateList; -1 means no row has been clicked.
	 */
	private static int mListSelectedPosition = -1;
	/**
	 * City the cached list was loaded for; it starts empty, so the first comparison in
	 * loadPlaceAroundList does not match a selected city.
	 */
	private static String mFilterCurrentCity = "";

	private Point mCurrentLocation = null;	
	public Point mSearchedAddressPoint = null;

	private LoadMapList mLoadMapTask = null;
	
	public HomeAdapterNearManager(Activity context) {
		super(context);
		Log.d(LOG_TAG, "create");
		this.bindViews();
		this.loadPlaceAroundList();
	}
	
	@Override
	protected void bindViews(){
		super.bindViews();
		Log.d(LOG_TAG, "bindViews");
	
		// Only a ListView with this id is wired up; without it mListView stays null and
		// populateList skips setting the adapter.
		View view = mRootAppsView.findViewById(R.id.home_hoje_listview);
		if ( (view != null) && (view instanceof ListView) ){
			mListView = (ListView)view;
			mListView.setEmptyView(mProgressEmpty);
			mListView.setOnItemClickListener(mAttractionSelectListener);
			mListView.setSelector(mActivity.getResources().getDrawable(R.drawable.selector_near_list_item));
		}
	}
	
	/**
	 * Verifies if current list has a valid configuration and make adjustments if necessary,
	 * hiding or showing the defined listViews  
	 */
	private void populateList() {
		Log.d(LOG_TAG, "popula list: " + mListView);
		Context context = mActivity;
		
		if ( (mPlaceAroundList != null) && (!mPlaceAroundList.isEmpty()) && (context != null) ){			
			
			// Sorts the shared list in place, using the location found by the last load.
			Collections.sort(mPlaceAroundList, new LocationComparator(mCurrentLocation));
			
			// Reused when the cached list is redrawn; loadPlaceAroundList nulls it before a
			// reload, so a new adapter wraps the newly loaded list.
			if (mHomeAdapter == null) {
				mHomeAdapter = new PlaceAroundListAdapter(context, mPlaceAroundList);
			}
			
			if (mListView != null) {
				mListView.setAdapter(mHomeAdapter);
				
				// Position 0 is not re-applied because the list already starts at the top, and -1
				// means nothing to restore.
				if (mListSelectedPosition > 0) {
					mListView.setSelection(mListSelectedPosition);
				}					
			}
			mHomeAdapter.notifyDataSetChanged();
			this.enableEmptyInformation(View.GONE, View.GONE);
		
		} else {
			// Reached when the load gave no places, a null list or no activity, so the empty label
			// is shown instead.
			mEmptyLabel.setText(R.string.attraction_empty_label);
			this.enableEmptyInformation(View.VISIBLE, View.GONE);
		}
	}
	
	private ArrayList<AttractionItem> getAttractionListToShow(ArrayList<PlaceAroundBean> placeAroundList) {			
		ArrayList<AttractionItem> attractionList =  new ArrayList<AttractionItem>();
		
		if ( (placeAroundList != null) && (!placeAroundList.isEmpty()) ) {
			for (PlaceAroundBean placeAround : placeAroundList) {
				AttractionItem attraction = this.placeAroundToAttractionItem(placeAround); 
				attractionList.add(attraction);
			}
		}
		
		return attractionList;
	}
	
	private AttractionItem placeAroundToAttractionItem(PlaceAroundBean placeAround) {
		AttractionType type = AttractionManager.getAttractionType(placeAround.getCategory(), placeAround.getNext());
		AttractionItem item = new AttractionItem(placeAround.getId(), null, placeAround.getNext());
		
		item.setDistance(placeAround.getDistance());
		item.setMainTitle(placeAround.getLabel());
		item.setSimpleDescription(placeAround.getDetails());
		item.setType(type);
		item.setAveragePrice(placeAround.getAverageCost());
		// The average rating is multiplied by 20, so 4 becomes 80 and 4.5 becomes 90.
		item.setRatingAverage(placeAround.getAverageRating()*20);
		item.setLatitude(placeAround.getLatitude());
		item.setLongitude(placeAround.getLongitude());
		item.setPicture(placeAround.getPicture());
		item.setTotalComments(placeAround.getNumRating());
		item.setHeaderTitle(placeAround.getCategory());
		
		return item;
	}

	/**
	 * Call this method when home content should be updated by category selected
	 * @param category category selected
	 */
	@Override
	public void changeFilter(String category) {
		//Do nothing...		
	}

	private void loadPlaceAroundList() {
		String currentCity = CityUtil.retrieveSelectedCity(mActivity);
				
		// Reloads when nothing is cached, the cached adapter is empty, or the selected city
		// differs from the cached one; otherwise it only redraws. On first use mHomeAdapter is
		// null, so a load starts.
		if ( (mHomeAdapter == null) || (mHomeAdapter.isEmpty()) || (!mFilterCurrentCity.equals(currentCity)) ) {
			
			// Cancelling a load still in flight stops its onPostExecute from running over the new
			// load's result.
			if ( (mLoadMapTask != null) && (!mLoadMapTask.isCancelled()) ) {
				mLoadMapTask.cancel(true);
			}
			
			// Cleared so that populateList builds a new adapter for the list this task loads.
			mHomeAdapter = null;
			mLoadMapTask = new LoadMapList();
			mLoadMapTask.execute();
			mFilterCurrentCity = CityUtil.retrieveSelectedCity(mActivity);
			
		} else {
			this.populateList();
		}
	}
	
	private class LoadMapList extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			if (!isCancelled()) {
				//Used to create a Point object having the current location				
				Log.d(LOG_TAG, "busca localizacao do usuario");				
				mCurrentLocation = UtilLocation.retrieveLocation(mActivity);
				mPlaceAroundList  = InterestPointManager.getPlaceAroundList(mCurrentLocation);	
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Log.d(LOG_TAG, "localizacao do usuario: " + mCurrentLocation);
			HomeAdapterNearManager.this.populateList();
		}
		
	}

	/**
	 * Click listener used in all next attractions list 
	 */
	private AdapterView.OnItemClickListener mAttractionSelectListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {
			// Kept in the static field so the list scrolls back to this row when it is shown
			// again.
			mListSelectedPosition = position;
			// Built from the adapter's current places, so the clicked position indexes the same
			// place in the new list.
			ArrayList<AttractionItem> attractionList = getAttractionListToShow(mHomeAdapter.getPlaceAroundArray());			
			openPlace(view.getContext(), position, attractionList);
		}

	};

}
