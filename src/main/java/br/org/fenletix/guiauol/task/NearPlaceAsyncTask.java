/*
 * Finds places around the current location on a background thread and converts them into
 * attraction items for display. doInBackground takes the point from getLocation, asks
 * InterestPointManager for nearby places, and builds the list with getAttractionListToShow.
 * onPostExecute hands a non-null list to updateResultOnUI and otherwise sets the flag that isError
 * reports.
 */
package br.org.fenletix.guiauol.task;

import android.content.Context;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.manager.AttractionManager;
import br.org.fenletix.guiauol.manager.InterestPointManager;
import br.org.fenletix.guiauol.manager.bean.PlaceAroundBean;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.util.UtilLocation;

import java.util.ArrayList;

public abstract class NearPlaceAsyncTask extends AsyncTask<Void, Void, ArrayList<AttractionItem>>{
	
	private Context mContext = null;
	private boolean mError = false;
	
	public NearPlaceAsyncTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected ArrayList<AttractionItem> doInBackground(Void... params) {
		// Subclasses can override getLocation to search around a different point than the one
		// UtilLocation reports.
		Point location = getLocation();
		ArrayList<PlaceAroundBean> places = InterestPointManager.getPlaceAroundList(location);
		return getAttractionListToShow(places);
	}
	
	protected Point getLocation(){
		return UtilLocation.retrieveLocation(mContext);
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
	
	/**
	 * True only after onPostExecute received a null list; it stays false until the task has
	 * finished.
	 */
	public boolean isError(){
		return mError;
	}
	
	/**
	 * Converts the places around into attraction items; any failure while converting
	 * stops the conversion and keeps the items built so far.
	 * @param places
	 * @return
	 */
	private ArrayList<AttractionItem> getAttractionListToShow(ArrayList<PlaceAroundBean> places){
		// The result is never null: a null or empty places list yields an empty list.
		ArrayList<AttractionItem> attractionList = new ArrayList<AttractionItem>();
		if(places != null && !places.isEmpty()){
			try {
				for (PlaceAroundBean placeAround : places) {
					// A null id throws here, and the catch below ends the conversion.
					AttractionItem item = new AttractionItem(placeAround.getId().longValue(), null, placeAround.getNext());
					item.setDistance(placeAround.getDistance());
					item.setMainTitle(placeAround.getLabel());
					item.setSubtitle(placeAround.getDetails());
					String cat = placeAround.getCategory();
					// The raw category is looked up first; the lowercased category is used only as
					// a fallback. If both maps miss, stringId stays null and intValue below
					// throws. For example, with three places where the second has an unknown
					// category, only the first item is returned.
					Integer stringId = Constants.CATEGORY_MAP.get(cat);
					if(stringId==null)
						stringId=Constants.NAME_TO_CATEGORY_MAP.get(placeAround.getCategory().toLowerCase());
					item.setSimpleDescription(mContext.getResources().getString(stringId.intValue()));
					item.setType(AttractionManager.getAttractionType(placeAround.getCategory()));
					item.setAveragePrice(placeAround.getAverageCost());
					item.setRatingAverage(placeAround.getAverageRating());
					item.setLatitude(placeAround.getLatitude());
					item.setLongitude(placeAround.getLongitude());
					item.setPicture(placeAround.getPicture());
					item.setTotalComments(placeAround.getNumRating());
					attractionList.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return attractionList;
	}

}
