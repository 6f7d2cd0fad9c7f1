/*
 * Wraps an AttractionListAdapter and adds a trailing loading row, so a list view can page through
 * attractions or search results without end. When the list view asks for the row past the last
 * item, getView calls fetchData, which runs an ItemsLoader (attraction listing) or an
 * ItemsLoaderSearch (text search) through a SingleTaskExecutor. Each loader requests one page
 * starting at the current item count. On the UI thread it then appends that page to the wrapped
 * adapter, or clears mLoadData when the page is empty so the loading row disappears. The atomic
 * flags mLoadData, mIsDataBeingLoaded and mHasError are shared by loaders and UI runnables, and
 * updateEmptyArea reads them to switch the error and progress views.
 */
package br.org.fenletix.guiauol.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.GroupType;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.location.LocationComparator;
import br.org.fenletix.guiauol.manager.AttractionManager;
import br.org.fenletix.guiauol.manager.SearchManager;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.task.SingleTask;
import br.org.fenletix.guiauol.task.SingleTaskExecutor;
import br.org.fenletix.guiauol.util.CategoryComparator;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.StringComparator;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class EndlessAdapter extends BaseAdapter {

	private static final String LOG_TAG = EndlessAdapter.class.getSimpleName();
	private static final int DEFAULT_PAGE_SIZE = 15;
	private static final boolean DEFAULT_LOAD_DATA = true;

	/**
	 * Static, so the offset and page size are shared by every EndlessAdapter instance;
	 * ItemsLoaderSearch sends mPageOffset to the server, while ItemsLoader sends the count it
	 * captured itself.
	 */
	private static int mPageOffset = 0;
	private static int mPageSize = 0;

	private String mOrder = OrderType.AZ.getValue();
	private GroupType mGroupBy = null;
	private String mTag;

	/**
	 * True while another page may exist; it adds the loading row in getCount and lets getView
	 * trigger fetchData.
	 */
	private final AtomicBoolean mLoadData;
	/**
	 * Set by onPreExecute and cleared when a page lands or fails; updateEmptyArea reads it to hide
	 * the error view while loading.
	 */
	private final AtomicBoolean mIsDataBeingLoaded;
	private AttractionListAdapter mWrappedAdapter;

	private final Context mContext;
	private final SingleTaskExecutor mSingleTaskExecutor;
	private View mListLoadingView;

	private View mErrorView = null;
	private View mLoadingPageView = null;

	private Point mCurrentLocation = null;

	/**
	 * Set only by a loader's onError and cleared on every reset or new load, so the error view
	 * stays up until the next attempt.
	 */
	private final AtomicBoolean mHasError;

	/**
	 * Static search inputs, set by setSearchItems and read by ItemsLoaderSearch; like the page
	 * fields they are shared across instances.
	 */
	private static String mHint = "";
	private static String mCategoryAbbrev = "";
	private static Boolean mIsHomeSearch = true;

	/**
	 * Chosen once in the constructor; it picks ItemsLoaderSearch over ItemsLoader in fetchData and
	 * switches the wrapped adapter to search rows.
	 */
	private boolean isSearch = false;

	/**
	 * Written by ItemsLoader with the selected city before each request and returned by getCity.
	 */
	private String mCity = "";

	private final Activity mActivity;

	public EndlessAdapter(final Activity activity, final HomeListener homeListener, final String type) {

		mActivity = activity;
		mContext = activity;

		mLoadData = new AtomicBoolean(DEFAULT_LOAD_DATA);

		mIsDataBeingLoaded = new AtomicBoolean(false);
		mHasError = new AtomicBoolean(false);

		mSingleTaskExecutor = new SingleTaskExecutor(SingleTaskExecutor.ExecutionPolicy.CancelOlderTasks);

		// Because the field is static, this resets the offset for every instance.
		mPageOffset = 0;

		// Only the exact string "search" selects search mode; null or any other value keeps
		// listing mode.
		if (type != null && type.equals("search")) {
			isSearch = true;
		}

		mWrappedAdapter = new AttractionListAdapter(activity, homeListener);
		mWrappedAdapter.enableSearchType(isSearch);
	}

	public void setSearchItems(final ArrayList<AttractionItem> list,
			final String hint, final boolean isHomeSearch, final String categoryAbbrev) {
		setSearchItems(list, hint, isHomeSearch, categoryAbbrev, Constants.HeaderType.NONE);
	}

	public void setSearchItems(final ArrayList<AttractionItem> list,
			final String hint, final boolean isHomeSearch, final String categoryAbbrev, final Constants.HeaderType type) {

		mWrappedAdapter.setHeader(type);
		
		mWrappedAdapter.addItems(list); // We need to add the first searched items here
		// The stored offset is one past the first page, e.g. 15 items give 16, but
		// ItemsLoaderSearch overwrites it with the item count before its own request.
		mPageOffset = list.size() + 1;
		mHint = hint;
		mCategoryAbbrev = categoryAbbrev;
		mIsHomeSearch = isHomeSearch;
	}

	public void setSearchParameters(final String tag, final String order) {
		setSearchParameters(tag, order, null);
	}

	public void setSearchParameters(final String tag, final String order, final GroupType groupBy) {
		setSearchParameters(tag, order, groupBy, DEFAULT_LOAD_DATA, DEFAULT_PAGE_SIZE);
	}

	public void setSearchParameters(final String tag,
	        final String order, final GroupType groupBy, final boolean loadMore, final int pageSize) {
		setSearchParameters(tag, order, groupBy, loadMore, pageSize, false);
	}
	
	/**
	 * Full reset for a new query: offset back to zero, flags cleared, page size stored and the
	 * first page fetched at once; the shorter overloads default to no grouping, loading on and 15
	 * rows.
	 */
	@SuppressWarnings("boxing")
    public void setSearchParameters(final String searchTag,
            final String searchOrder, final GroupType groupBy, final boolean loadMore, final int pageSize, final boolean isPlaceAroundLayout) {
		mTag = searchTag;
		mOrder = searchOrder;
		mGroupBy = groupBy;
		mPageOffset = 0;
		mPageSize = pageSize;

		mLoadData.set(loadMore);
		mIsDataBeingLoaded.set(false);
		mHasError.set(false);
		
		mWrappedAdapter.setPlaceAroundLayout(isPlaceAroundLayout);

		fetchData();

	}

	public String getSearchTag() {
		return mTag;
	}

	public String getSearchOrder() {
		return mOrder;
	}

	/**
	 * Same reset as setSearchParameters but keeps grouping and page size and starts no load.
	 */
	@SuppressWarnings("boxing")
	public void setSearchParametersNoFetch(final String searchTag, final String searchOrder) {
		mTag = searchTag;
		mOrder = searchOrder;
		mPageOffset = 0;

		mLoadData.set(DEFAULT_LOAD_DATA);
		mIsDataBeingLoaded.set(false);
		mHasError.set(false);
	}

	@Override
	public int getCount() {

		int count = mWrappedAdapter.getCount();
		// Adds one row for the loading indicator only when more data may come and at least one
		// item exists; 15 items with mLoadData true report 16, and an empty adapter reports 0.
		if (mLoadData.get() && (count > 0)) {
			count++;
		}

		return count;
	}

	@Override
	public Object getItem(int position) {

		Object item = null;
		// The loading row has no item, so positions at or past the wrapped count return null here,
		// and getItemId returns -1 for them.
		if (position < mWrappedAdapter.getCount()) {
			item = mWrappedAdapter.getItem(position);
		}

		return item;
	}

	@Override
	public long getItemId(int position) {

		long id = -1;
		if (position < mWrappedAdapter.getCount()) {
			id = mWrappedAdapter.getItemId(position);
		}

		return id;
	}

	/**
	 * In a ListView, the getView() method is called initially as many times as there are items. After that, it gets called again only for the
	 * ones that are left on the screen (including partially visible items). So the "toggle" item of our Endless List is called not only after
	 * scrolling to the bottom of the list but also right after getView() is called for the last item.
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		View vi = convertView;

		// A regular item, delegated to the wrapped adapter.
		if (position < mWrappedAdapter.getCount()) {
			// A recycled loading view has a different layout, so it is not handed to the wrapped
			// adapter for reuse.
			if ((mListLoadingView != null) && (mListLoadingView == vi)) {
				vi = null;
			}
			vi = mWrappedAdapter.getView(position, vi, parent);
		}
		// A new page will be loaded now.
		else if (mLoadData.get()) {
			// The loading view is inflated once and reused; each time it is drawn another page is
			// requested.
			if (mListLoadingView == null) {
				mListLoadingView = mActivity.getLayoutInflater().inflate(R.layout.item_list_loading, parent, false);
			}

			vi = mListLoadingView;

			// Go get some more data.
			fetchData();
		}

		return vi;
	}

	@Override
	public void notifyDataSetChanged() {
		// Forwards to the wrapped adapter first so the observers of both adapters refresh.
		mWrappedAdapter.notifyDataSetChanged();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		mWrappedAdapter.notifyDataSetInvalidated();
		super.notifyDataSetInvalidated();
	}

	/**
	 * Each time the background task is executed, new set of data will be retrieved.
	 */
	private void fetchData() {

		// Each call builds a new loader, which captures the current item count as its offset in
		// its constructor.
		if (isSearch == false) {
			mSingleTaskExecutor.runTask(new ItemsLoader());
		}
		else {
			mSingleTaskExecutor.runTask(new ItemsLoaderSearch());
		}
	}

	public void setEmptyViews(final View errorView, final View loading) {

		// Only a TextView error view and a ProgressBar loading view are kept; anything else is
		// stored as null, and with no error view updateEmptyArea changes nothing.
		if ((errorView != null) && (errorView instanceof TextView == true)) {
			mErrorView = errorView;
		}
		else {
			mErrorView = null;
		}

		if ((loading != null) && (loading instanceof ProgressBar == true)) {
			mLoadingPageView = loading;
		}
		else {
			mLoadingPageView = null;
		}
	}

	private void updateEmptyArea() {

		// Runs on the UI thread because loaders call this from their callbacks; the checks go in
		// order, so an error wins over loading, and loading hides the error view even when the
		// list is empty.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mErrorView != null) {
					if (mHasError.get()) {
						mErrorView.setVisibility(View.VISIBLE);
						mLoadingPageView.setVisibility(View.GONE);
					}
					else if (mIsDataBeingLoaded.get()) {
						mErrorView.setVisibility(View.GONE);
					}
					else if (getCount() == 0) {
						mErrorView.setVisibility(View.VISIBLE);
						mLoadingPageView.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	public void setItems(final ArrayList<AttractionItem> list) {
		setItems(list, true);
	}

	public void setItems(final ArrayList<AttractionItem> list, final boolean setLoadData) {
		// Appends rather than replaces; the offset changes only for a non-null list, e.g. 20 items
		// give 21.
		mWrappedAdapter.addItems(list);

		if (list != null) {
			mPageOffset = list.size() + 1;
		}

		// Whether another page needs to be loaded
		mLoadData.set(setLoadData);
		mIsDataBeingLoaded.set(false);
		mHasError.set(false);

		updateEmptyArea();
	}

	public void setSelection(final int lastScrollPosition) {
		mWrappedAdapter.setSelection(lastScrollPosition);
	}

	public int getSelection() {
		return mWrappedAdapter.getSelection();
	}

	public void clear() {
		mWrappedAdapter.clearAll();
	}

	public ArrayList<AttractionItem> getItemsArray() {
		return mWrappedAdapter.getItemsArray();
	}

	public String getCity() {
		return mCity;
	}

	public void sortItens() {
		if (mWrappedAdapter != null) {
			// Collections.sort is stable, so sorting by name and then by category leaves items
			// grouped by category and alphabetical inside each group.
			Collections.sort(mWrappedAdapter.getItemsArray(), new StringComparator());
			Collections.sort(mWrappedAdapter.getItemsArray(), new CategoryComparator());
			mWrappedAdapter.setHeader(Constants.HeaderType.CATEGORY);
		}
	}
	
	public void setPlaceAroundLayout(boolean isPlaceAround){
	       if (mWrappedAdapter != null) {
	            mWrappedAdapter.setPlaceAroundLayout(isPlaceAround);
        }
	}

	/**
	 * Pages through text search results using the static hint, category and home-search flag set
	 * by setSearchItems.
	 */
	private class ItemsLoaderSearch extends SingleTask {

		private ArrayList<AttractionItem> mItems = null;
		protected ArrayList<AttractionItem> mSearchArray = null;

		private final int mOffset;

		public ItemsLoaderSearch() {
			mItems = new ArrayList<AttractionItem>();
			// Captured at creation, so the request offset is the item count when fetchData ran,
			// e.g. 15 items request offset 15.
			mOffset = mWrappedAdapter.getCount();
		}

		@Override
		public void run() {
			try {
				getItems();

				// If getItems left mSearchArray null, because there was no data or the task was
				// cancelled, addAll throws and the catch reports it through onError.
				mItems.addAll(mSearchArray);

				// The merge happens later on the UI thread, so this is one past the count before
				// the new page.
				mPageOffset = mWrappedAdapter.getCount()+1;

			}
			catch (final Exception e) {
				onError(e);
			}
		}

		private void getItems() {
			JSONObject jsonData = null;

			final String city = CityUtil.retrieveSelectedCity(mContext);

			mPageOffset = mOffset;

			final String offset = (String.valueOf(mPageOffset));
			
			final String pageSize = (String.valueOf(EndlessAdapter.mPageSize));

			Log.d(LOG_TAG, "Getting info from: " + mPageOffset + " rows: " + EndlessAdapter.mPageSize);
			
			// The category-scoped search is used only outside home search and with a category
			// other than "search"; otherwise the plain search call runs.
			if ((mIsHomeSearch == false) && (mCategoryAbbrev != null)
					&& (mCategoryAbbrev.equals("search") == false)) {
				jsonData = SearchManager.getHomeSearchData(mHint, city, mCategoryAbbrev,
						offset, pageSize);
			}
			else {
				jsonData = SearchManager.getHomeSearchData(mHint, city, offset, pageSize);
			}

			// A cancelled task skips parsing, which leaves mSearchArray null.
			if ((jsonData != null) && (isCancelled() == false)) {
				mSearchArray = SearchManager.parseSearchList(jsonData, mContext);
			}
		}

		@Override
		public void onPreExecute() {
			mHasError.set(false);
			mIsDataBeingLoaded.set(true);
			updateEmptyArea();
		}

		@Override
		public void onPostExecute() {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Checks if there are more items to be included in the list
					// If yes, adds the new items to the list and informs the content change
					if (!mItems.isEmpty()) {

						// Rebuilds the wrapped list as old items followed by the new page, without
						// sorting.
						final ArrayList<AttractionItem> list = new ArrayList<AttractionItem>();
						list.addAll(mWrappedAdapter.getItemsArray());
						list.addAll(mItems);

						mWrappedAdapter.clearAll();
						mWrappedAdapter.addItems(list);

					}
					else {
						// An empty page ends paging: getCount drops the loading row, so getView
						// stops requesting more.
						mLoadData.set(false);
					}
					notifyDataSetChanged();
				}
			});

			mIsDataBeingLoaded.set(false);
			mHasError.set(false);

			updateEmptyArea();
		}

		@Override
		public void onError(final Exception ex) {
			/** Error in async task process. */
			mIsDataBeingLoaded.set(false);
			mHasError.set(true);
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});

			updateEmptyArea();
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * Pages through the attraction listing for mTag in two steps: a list request returns ids, each
	 * with a next value, then one "basic" request per next value fills in details before untitled
	 * entries are dropped.
	 */
	private class ItemsLoader extends SingleTask {

		private ArrayList<AttractionItem> mItems = null;

		private String mNextType = null;

		protected ArrayList<AttractionItem> mAttractionArray = null;

		/**
		 * Indexes the page's items by id; it is passed to parseAttractionItemList and replaced by
		 * that call's result.
		 */
		protected Hashtable<Long, AttractionItem> mAttractionIdMap;

		private final int mOffset;

		public ItemsLoader() {
			mItems = new ArrayList<AttractionItem>();
			mOffset = mWrappedAdapter.getCount();
		}

		@Override
		public void run() {
			try {
				getItems();

				mItems.addAll(mAttractionArray);

				mPageOffset = mWrappedAdapter.getCount()+1;

			}
			catch (final Exception e) {
				onError(e);
			}
		}

		private void getItems() {
			JSONObject jsonData = null;

			String order = OrderType.AZ.getValue();

			String tag = mTag;

			Point mUserLocation = null;

			// A null or blank mOrder falls back to AZ for this request.
			if (mOrder != null && mOrder.trim().length() > 0) {
				order = mOrder;
			}

			// Near order is requested only when calcDistance puts the device within 100 of the
			// city point; farther away the request asks for AZ, while mUserLocation stays set and
			// is still sent.
			if (order.equals(OrderType.NEAR.getValue())) {
				/** Is ordering By close? */

				mUserLocation = UtilLocation.retrieveLocation(mContext);
				Point cityPoint = UtilLocation.retrieveCurrentCityLocation(mContext);

				double distance_city_fone = UtilLocation.calcDistance(mUserLocation, cityPoint);

				if (distance_city_fone > 100) {
					order = OrderType.AZ.getValue();
				}
			}

			final String offset = (String.valueOf(mOffset));
			final String pageSize = (String.valueOf(EndlessAdapter.mPageSize));

			Log.d(LOG_TAG, "Getting info from: " + mOffset + " rows: " + EndlessAdapter.mPageSize);
			
			// Also stored on the adapter for getCity.
			mCity = CityUtil.retrieveSelectedCity(mContext);

			jsonData = AttractionManager.getAttractionListJsonData(mCity, tag, order, mUserLocation, offset,
					pageSize);

			if (jsonData != null) {
				mNextType = jsonData.optString("next");
			}

			// Parsing needs a next value, data and an uncancelled task; otherwise mAttractionArray
			// stays null and run reports an error.
			if ((mNextType != null) && (jsonData != null) && (isCancelled() == false)) {
				mAttractionArray = AttractionManager.parseAttractionList(jsonData, mNextType);

				mAttractionIdMap = new Hashtable<Long, AttractionItem>();

				/** To have a fast access to item id */
				for (final AttractionItem item : mAttractionArray) {
					mAttractionIdMap.put(item.getItemId(), item);
				}

				getBasicInfo();
			}
		}

		/**
		 * Groups items by their next value, keeping list order within each group, e.g. three items
		 * where two share a next value give one list of two and one list of one.
		 */
		private Map<String, List<AttractionItem>> arrayToMap(final List<AttractionItem> attractionList) {

			final Map<String, List<AttractionItem>> categoryAttractionMap = new Hashtable<String, List<AttractionItem>>();

			/** groups the items by their next type. */

			for (final AttractionItem item : attractionList) {
				List<AttractionItem> listAttractionId = categoryAttractionMap.get(item.getNext());
				if (listAttractionId == null) {
					listAttractionId = new ArrayList<AttractionItem>();
				}

				listAttractionId.add(item);

				categoryAttractionMap.put(item.getNext(), listAttractionId);
			}

			return categoryAttractionMap;
		}

		private void getBasicInfo() {
			final Map<String, List<AttractionItem>> map = arrayToMap(mAttractionArray);

			// Makes one detail request per group, with the ids joined by commas, e.g. ids 3, 7 and
			// 9 become "3,7,9".
			for (final String nextType : map.keySet()) {
				final List<AttractionItem> attractionList = map.get(nextType);

				final StringBuilder builder = new StringBuilder();

				JSONObject jsonData = null;

				/** builds the comma-separated ids string. */

				for (int i = 0; i < attractionList.size(); i++) {
					final AttractionItem item = attractionList.get(i);

					builder.append(item.getItemId());

					if (i != (attractionList.size() - 1)) {
						builder.append(",");
					}
				}

				mCity = CityUtil.retrieveSelectedCity(mContext);

				jsonData = AttractionManager.getAttractionItemListJsonData(builder.toString(), nextType, "basic", mCity);

				if ((jsonData != null) && (isCancelled() == false)) {

					final Point location = UtilLocation.retrieveLocation(mContext);

					// Each group's reply replaces mAttractionIdMap with the parser's result.
					mAttractionIdMap = AttractionManager.parseAttractionItemList(location, mAttractionIdMap, jsonData,
							nextType);
				}
			}

			// Items still lacking a main title after all detail requests are dropped from the
			// page.
			removeEmptyItems(mAttractionArray);
		}

		private void removeEmptyItems(final ArrayList<AttractionItem> mAttractionArray) {
			for (int i = 0; i < mAttractionArray.size(); i++) {
				final AttractionItem item = mAttractionArray.get(i);

				if (!UtilString.isStringNotEmpty(item.getMainTitle())) {
					// Stepping i back rechecks the slot that the next element shifted into.
					mAttractionArray.remove(i);
					i--;
				}
			}
		}

		@Override
		public void onPreExecute() {
			mHasError.set(false);
			mIsDataBeingLoaded.set(true);
			updateEmptyArea();
		}

		@Override
		public void onPostExecute() {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Checks if there are more items to be included in the list
					// If yes, adds the new items to the list and informs the content change
					if (!mItems.isEmpty()) {

						final ArrayList<AttractionItem> list = new ArrayList<AttractionItem>();
						list.addAll(mWrappedAdapter.getItemsArray());
						list.addAll(mItems);

						/** Sorts the items using the previous order filter. */
						sortItens(list);

						// Old and new items are merged and sorted as a whole, so the order holds
						// across pages.
						mWrappedAdapter.clearAll();
						mWrappedAdapter.addItems(list);
					}
					else {
						mLoadData.set(false);
					}
					notifyDataSetChanged();
					// Cleared only once the items are in, so an empty-area check posted while
					// loading cannot see a finished load with no items yet.
					mIsDataBeingLoaded.set(false);
				}
			});

			mHasError.set(false);
			updateEmptyArea();
		}

		@Override
		public void onError(final Exception ex) {
			/** Error in async task process. */
			mIsDataBeingLoaded.set(false);
			mHasError.set(true);
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});

			updateEmptyArea();
		}

		@Override
		public void onCancel() {
		}

		private void sortItens(final ArrayList<AttractionItem> listToSort) {

			// Also stores the location on the adapter in mCurrentLocation.
			mCurrentLocation = UtilLocation.retrieveLocation(mContext);
			final Point cityPoint = UtilLocation.retrieveCurrentCityLocation(mContext);

			/**
			 * We have to filter the current location.
			 * 
			 * If the location wasn't calculated, the city location is used; if the user is more than 100 away
			 * from the city, the near order falls back to the AZ order.
			 */

			if ((mCurrentLocation == null) || (mCurrentLocation.getLatitude() == 0)
					|| (mCurrentLocation.getLongitude() == 0)) {
				mCurrentLocation = cityPoint;
			}
			else {
				double distance_city_fone = UtilLocation.calcDistance(mCurrentLocation, cityPoint);
				if ((distance_city_fone > 100) && (OrderType.NEAR.getValue().equals(mOrder))) {
					// Unlike the request fallback in getItems, this rewrites mOrder itself, so
					// later pages and getSearchOrder report AZ.
					mOrder = OrderType.AZ.getValue();
				}
			}

			// The checks run in order; UPCOMING and RATING only change the header and keep the
			// server order, and an order that matches none leaves the header as it was.
			if (OrderType.NEAR.getValue().equals(mOrder) && (mContext != null)) {
				Log.d(LOG_TAG, "Forcing near order");
				Collections.sort(listToSort, new LocationComparator(mCurrentLocation));
				mWrappedAdapter.setHeader(Constants.HeaderType.DISTANCE);
			}
			else if (((mOrder == null) || mOrder.equals(OrderType.AZ.getValue())) && (mContext != null)) {
				Log.d(LOG_TAG, "Forcing AZ order");
				Collections.sort(listToSort, new StringComparator());
				mWrappedAdapter.setHeader(Constants.HeaderType.ALPHABETIC);
			}
			else if (mOrder.equals(OrderType.UPCOMING.getValue()) && (mContext != null)) {
				mWrappedAdapter.setHeader(Constants.HeaderType.DATE);
			}
			else if (mOrder.equals(OrderType.RATING.getValue()) && (mContext != null)) {
				mWrappedAdapter.setHeader(Constants.HeaderType.NONE);
			}

			// Grouping runs last, and because Collections.sort is stable, items keep their
			// previous order inside each category.
			if (mGroupBy == GroupType.CATEGORY) {
				Log.d(LOG_TAG, "Forcing Category order");
				Collections.sort(listToSort, new CategoryComparator());
				mWrappedAdapter.setHeader(Constants.HeaderType.CATEGORY);
			}
		}
	}
}
