/*
 * Manages the imperdiveis home list. It works like the hoje list, but it searches with its own
 * tag, keeps its own static adapter, filter and selection, and adds a footer under the list. The
 * constructor binds the views first and then populates with the remembered category.
 */
package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.enums.GroupType;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

public class HomeAdapterImperdiveisManager extends HomeAdapterManager{
	private static final String LOG_TAG = HomeAdapterImperdiveisManager.class.getSimpleName();
	private static final String TAG_SEARCH_FILTER = "imperdiveis";
	
	private ListView mListView = null;
	/**
	 * These statics are separate from those of the hoje manager, so each list keeps its own cached
	 * results and selection across activities.
	 */
	private static String mCurrentCategoryFilter = null;
	private static EndlessAdapter mHomeAdapter = null;
	private static int mListSelectedPosition = -1;
	private AdapterView.OnItemClickListener mAttractionSelectListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adpterView, View itemView, int position, long id) {
			mListSelectedPosition = position;
			openPlace(itemView.getContext(), position, mHomeAdapter.getItemsArray());
		}
	};
	
	public HomeAdapterImperdiveisManager(Activity activity) {
		super(activity);
		Log.d(LOG_TAG, "create");
		
		bindViews();
		populateList(mCurrentCategoryFilter);
	}
	
	@Override
	protected void bindViews() {
		super.bindViews();

		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A footer is inflated on each bindViews call; each manager has a fresh root view, so each
		// list gets one footer.
		View footerView =  inflater.inflate(R.layout.view_footer_imperdiveis, null);
		
		final View viewList = mRootAppsView.findViewById(R.id.home_hoje_listview);
		if(viewList != null && viewList instanceof ListView) {
			mListView = (ListView)viewList;
			mListView.setEmptyView(mProgressEmpty);
			mListView.setOnItemClickListener(mAttractionSelectListener);
			// Added here, before populateList sets the adapter, because older ListView versions
			// reject footers added after an adapter is set.
			mListView.addFooterView(footerView);
			
		}
	}
	

	@Override
	public void changeFilter(String category) {
		mListSelectedPosition = 0;
		mCurrentCategoryFilter = category;
		populateList(mCurrentCategoryFilter);
	}
	
	private void populateList(String category) {
		String searchTag = TAG_SEARCH_FILTER;
		
		//Set Filter Button Title
		setFilterButtonText(category);
		
		if(category != null && UtilString.isStringNotEmpty(category)) {
			searchTag = category + "_" + TAG_SEARCH_FILTER;
		}
		
		if(mHomeAdapter == null) {
			mHomeAdapter = new EndlessAdapter(mActivity, mHomeListener, null);
		}
		
		enableEmptyInformation(View.GONE, View.GONE);
		mHomeAdapter.setEmptyViews(mEmptyLabel, mProgressEmpty);

		String currentCity = CityUtil.retrieveSelectedCity(mActivity);
		// Reloads when the tag differs (for example "imperdiveis" against "bar_imperdiveis"), when
		// the adapter holds no items, or when the selected city has changed; otherwise the cached
		// rows are kept.
		if(!searchTag.equals(mHomeAdapter.getSearchTag()) || mHomeAdapter.isEmpty() 
				|| !mHomeAdapter.getCity().equals(currentCity)) {
			mHomeAdapter.clear();
			GroupType groupBy = null;
			// Grouping by category applies only to the unfiltered list; an empty-string category
			// keeps the base tag but gets no grouping.
			if(category == null) {
				groupBy = TAG_GROUP_BY;
			}
			mHomeAdapter.setSearchParameters(searchTag, TAG_ORDER, groupBy, TAG_LOAD_DATA, TAG_PAGE_SIZE);
			mHomeAdapter.notifyDataSetChanged();
		}
		
		// Rebinding restores the remembered scroll position only when a row above index 0 was
		// picked.
		if(mListView != null) {
			mListView.setAdapter(mHomeAdapter);
			if(mListSelectedPosition > 0) {
				mListView.setSelection(mListSelectedPosition);
			}
		}
	}
}
