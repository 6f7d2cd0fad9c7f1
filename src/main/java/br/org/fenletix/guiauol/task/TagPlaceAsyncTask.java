/*
 * Loads one page of attractions for a city and tag on a background thread and resolves them in two
 * steps. The first step requests the page list, recording the eof flag and the "next" type. The
 * second step groups the parsed items by their own next type and requests "basic" info for each
 * group in one call. Items left without a main title are then removed. The resulting list goes to
 * updateResultOnUI, while a null result sets the flag that isError reports.
 */
package br.org.fenletix.guiauol.task;

import android.os.AsyncTask;

import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.manager.AttractionManager;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class TagPlaceAsyncTask extends AsyncTask<Void, Void, ArrayList<AttractionItem>>{

	private static final String TAG = TagPlaceAsyncTask.class.getCanonicalName();

	private String mCity = "";
	private String mTag;
	private int mPageOffset = 0;
	private int mPageSize = 0;
	private OrderType mOrderType = OrderType.AZ;
	private Point mLocation;

	private boolean mError = false;
	/**
	 * Taken from the response's "eof" field, which defaults to true when the field is absent.
	 */
	private boolean mEOF;
	private String mNextType = null;
	protected ArrayList<AttractionItem> mAttractionArray = null;

	private ArrayList<AttractionItem> mItems = null;
	/**
	 * Indexes the page's items by item id so that the basic-info responses can be merged into
	 * them.
	 */
	protected Hashtable<Long, AttractionItem> mAttractionIdMap;

	public TagPlaceAsyncTask(String city, String tag, int pageOffset, int pageSize, OrderType orderType, Point location) {
		mCity = city;
		mTag = tag;
		mPageOffset = pageOffset;
		mPageSize = pageSize;
		mOrderType = orderType;
		mLocation = location;
	}

	@Override
	protected ArrayList<AttractionItem> doInBackground(Void... params) {
		Log.d(TAG, "Getting info from: " + mPageOffset + " rows: " + mPageSize);
		JSONObject jsonData = AttractionManager.getAttractionListJsonData(mCity, mTag, mOrderType.getValue(), mLocation, String.valueOf(mPageOffset), String.valueOf(mPageSize));
		if(jsonData != null) {
			// optString returns an empty string when "next" is missing, so mNextType is non-null
			// whenever a response arrived.
			mNextType = jsonData.optString("next");
			mEOF = jsonData.optBoolean("eof", true);
		}
		// Without a response, or once the task is cancelled, nothing is parsed and null is
		// returned, which onPostExecute reports as an error.
		if(mNextType != null && jsonData != null && !isCancelled()) {
			mAttractionArray = AttractionManager.parseAttractionList(jsonData, mNextType);
			mAttractionIdMap = new Hashtable<>();
			for(AttractionItem i : mAttractionArray) {
				mAttractionIdMap.put(i.getItemId(), i);
			}
			
			// Runs before returning, so the items the caller receives already carry basic info and
			// have had empty entries removed.
			getBasicInfo();
		}
		return mAttractionArray;
	}

	private void getBasicInfo() {
		Map<String, List<AttractionItem>> map = arrayToMap(mAttractionArray);
		Set<String> keys = map.keySet();

		for(String nextType : keys) {
			// Items are requested per next type because the basic-info call takes a single type
			// with its id list.
			List<AttractionItem> attractionList = map.get(nextType);

			JSONObject jsonData;
			StringBuilder builder = new StringBuilder();

			// Request the basic info of all items of this type at once, as a comma separated id list.
			for(int i = 0; i < attractionList.size(); i++) {
				AttractionItem item = attractionList.get(i);
				builder.append(item.getItemId());

				// No trailing comma is added: ids 12, 34 and 56 give "12,34,56".
				if(i != attractionList.size() - 1) {
					builder.append(",");
				}
			}

			jsonData = AttractionManager.getAttractionItemListJsonData(builder.toString(), nextType, "basic", mCity);
			// A cancelled task skips the merge for this group but still sends its request.
			if(jsonData != null && !isCancelled()) {
				// The map is replaced by whatever the parser returns for this group.
				mAttractionIdMap = AttractionManager.parseAttractionItemList(mLocation, mAttractionIdMap, jsonData, nextType);
			}
		}
		// Runs after all groups are merged, even when some requests failed, so items whose group
		// never got a title are dropped.
		removeEmptyItems(mAttractionArray);
	}

	private Map<String, List<AttractionItem>> arrayToMap(List<AttractionItem> list) {
		Map<String, List<AttractionItem>> map = new Hashtable<>();
		for(AttractionItem i : list) {
			// Keys are each item's getNext value, and items keep their page order within each
			// group.
			List<AttractionItem> ids = map.get(i.getNext());
			if(ids == null) {
				ids = new ArrayList<>();
			}

			ids.add(i);
			map.put(i.getNext(), ids);
		}
		return map;
	}

	private void removeEmptyItems(ArrayList<AttractionItem> array) {
		for(int i = 0; i < array.size(); i++) {
			AttractionItem item = array.get(i);
			if(!UtilString.isStringNotEmpty(item.getMainTitle())) {
				// The index is stepped back after a removal so the element that shifted into this
				// slot is checked too. For example, with empty items at 0 and 1, removing 0 moves
				// the second into index 0, and the loop checks index 0 again.
				array.remove(i);
				i--;
			}
		}
	}

	@Override
	protected void onPostExecute(ArrayList<AttractionItem> places) {
		if(places != null){
			updateResultOnUI(places);
		}else
			mError = true;
		super.onPostExecute(places);
	}

	protected abstract void updateResultOnUI(ArrayList<AttractionItem> places);

	public boolean isError(){
		return mError;
	}

	/**
	 * Lets the caller know whether another page can be requested after this one.
	 */
	public boolean isEOF() {
		return mEOF;
	}

	public String getNextType() {
		return mNextType;
	}

}
