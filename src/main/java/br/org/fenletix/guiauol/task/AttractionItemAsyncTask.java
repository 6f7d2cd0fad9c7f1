package br.org.fenletix.guiauol.task;

import android.content.Context;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.manager.AttractionManager;
import br.org.fenletix.guiauol.maps.bean.Point;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Fetches details for a batch of attraction items in the background and hands the outcome to
 * updateResultOnUI on the UI thread.
 */
public abstract class AttractionItemAsyncTask extends AsyncTask<Void, Void, ArrayList<AttractionItem>> {

	private ArrayList<AttractionItem> mIncompleteList = null;
	
	private Hashtable<Long, AttractionItem> mAttractionItemMap = null;

	protected String mNextType = null;

	protected String mCurrentCity = null;

	protected String mDetailsLevel = null;

	protected Point mCurrentLocation = null;

	protected Context mContext = null;

	/**
	 * Default Constructor.
	 * 
	 * @param context - Current application {@link Context}.
	 * 
	 * @param incompleteList - The {@link ArrayList} of {@link AttractionItem} to be completed.
	 * 
	 * @param attractionItemMap - The {@link Hashtable} containing the full list of {@link AttractionItem}
	 * 
	 * @param currentCity - The current city to be used.
	 * 
	 * @param currentLocation - The current geographic location.
	 * 
	 * @param nextType - The next item type.
	 * 
	 * @param detailsLevel - The detail level.
	 */
	public AttractionItemAsyncTask(Context context, ArrayList<AttractionItem> incompleteList,
			Hashtable<Long, AttractionItem> attractionItemMap, String currentCity, Point currentLocation, String nextType,
			String detailsLevel) {
		mIncompleteList = incompleteList;
		mAttractionItemMap = attractionItemMap;
		mCurrentCity = currentCity;
		mNextType = nextType;
		mDetailsLevel = detailsLevel;
		mCurrentLocation = currentLocation;
		mContext = context;
	}

	@Override
	protected ArrayList<AttractionItem> doInBackground(Void... params) {
		ArrayList<AttractionItem> itemList = null;

		StringBuilder searchItemsBuilder = new StringBuilder();

		// Joins item ids with commas and no trailing comma, so ids 12, 34 and 56 give "12,34,56".
		// An empty list gives an empty string.
		for (int i = 0; i < mIncompleteList.size(); i++) {
			AttractionItem item = (AttractionItem) mIncompleteList.get(i);
			searchItemsBuilder.append(item.getItemId());
			if (i != (mIncompleteList.size() - 1)) {
				searchItemsBuilder.append(",");
			}
		}

		JSONObject jsonObject = AttractionManager.getAttractionItemListJsonData(
				searchItemsBuilder.toString(), mNextType, mDetailsLevel, mCurrentCity);

		// Parsing is skipped when no JSON came back or the task was cancelled, and the result is
		// then null.
		if (jsonObject != null && !isCancelled()) {
			mAttractionItemMap = AttractionManager.parseSearchHintAttractionItemList(mContext, 
					mCurrentLocation, mAttractionItemMap,
					jsonObject, mNextType);
			// Returns the same list object given to the constructor, not a new one.
			itemList = mIncompleteList;
		}

		return itemList;
	}

	@Override
	protected void onPostExecute(ArrayList<AttractionItem> result) {
		// Receives null when the request returned nothing, so implementations must handle it.
		updateResultOnUI(result);
		super.onPostExecute(result);
	}
	
	protected abstract void updateResultOnUI(ArrayList<AttractionItem> result);
}
