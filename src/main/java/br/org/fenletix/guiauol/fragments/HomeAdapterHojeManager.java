/*
 * Manages the home list of the hoje attractions on top of HomeAdapterManager: the constructor
 * binds the shared views, then fills the list using the last chosen category. The adapter, the
 * filter and the selected row are static. A new manager for a new activity therefore reuses the
 * loaded items and the scroll position instead of searching again. changeFilter updates that state
 * and repopulates.
 */
package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.enums.GroupType;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

public class HomeAdapterHojeManager extends HomeAdapterManager {
	
	private static final String LOG_TAG = HomeAdapterHojeManager.class.getSimpleName();
	private static final String TAG_SEARCH_FILTER = "hoje";
	
	
	private ListView mListView;
	/**
	 * Static state is shared by every instance of this class and outlives each activity; the
	 * adapter keeps the Activity it was first built with.
	 */
	private static String mCurrentCategoryFilter = null;
	private static EndlessAdapter mHomeAdapter = null;
	/**
	 * -1 means nothing has been picked yet; populateList scrolls only to positions above 0.
	 */
	private static int mListSelectedPosition = -1;
	
	private AdapterView.OnItemClickListener mAttractionSelectListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adpterView, View itemView, int position, long id) {
			mListSelectedPosition = position;
			openPlace(itemView.getContext(), position, mHomeAdapter.getItemsArray());
		}
	};
	
	public HomeAdapterHojeManager(Activity activity) {
		super(activity);
		Log.d(LOG_TAG, "create");
		bindViews();
		populateList(mCurrentCategoryFilter);
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		
		final View viewList = mRootAppsView.findViewById(R.id.home_hoje_listview);
		if(viewList != null && viewList instanceof ListView) {
			mListView = (ListView)viewList;
			mListView.setEmptyView(mProgressEmpty);
			mListView.setOnItemClickListener(mAttractionSelectListener);
		}
	}
	

	@Override
	public void changeFilter(String category) {
		// Reset to 0 so the newly filtered list starts at the top, because populateList skips
		// setSelection for 0.
		mListSelectedPosition = 0;
		mCurrentCategoryFilter = category;
		populateList(mCurrentCategoryFilter);
	}
	
	private void populateList(String category) {
		String searchTag = TAG_SEARCH_FILTER;
		
		//Set Filter Button Title
		setFilterButtonText(category);
		
		// Example: category "bar" gives the tag "bar_hoje", while null or empty keeps "hoje". An
		// empty string still gets no grouping below, because only null groups by category.
		if(category != null && UtilString.isStringNotEmpty(category)) {
			searchTag = category + "_" + TAG_SEARCH_FILTER;
		}
		
		if(mHomeAdapter == null) {
			mHomeAdapter = new EndlessAdapter(mActivity, mHomeListener, null);
		}
		
		enableEmptyInformation(View.GONE, View.GONE);
		mHomeAdapter.setEmptyViews(mEmptyLabel, mProgressEmpty);

		String currentCity = CityUtil.retrieveSelectedCity(mActivity);
		// Results reload only when the tag or the city has changed or nothing is loaded; otherwise
		// the cached rows are shown as they are.
		if(!searchTag.equals(mHomeAdapter.getSearchTag()) || mHomeAdapter.isEmpty() 
				|| !mHomeAdapter.getCity().equals(currentCity)) {
			
			mHomeAdapter.clear();
			GroupType groupBy = null;
			if(category == null) {
				groupBy = TAG_GROUP_BY;
			}
			mHomeAdapter.setSearchParameters(searchTag, TAG_ORDER, groupBy, TAG_LOAD_DATA, TAG_PAGE_SIZE);
			mHomeAdapter.notifyDataSetChanged();
		}
		
		if(mListView != null) {
			mListView.setAdapter(mHomeAdapter);
			if(mListSelectedPosition > 0) {
				mListView.setSelection(mListSelectedPosition);
			}
		}
	}
}
