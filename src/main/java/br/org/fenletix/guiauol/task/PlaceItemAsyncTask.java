/*
 * Fetches the details of one place, identified by id, item type and city, on a background thread
 * and passes the bean to updateResultOnUI on the UI thread. Unlike the movie and theater tasks,
 * the type comes from the caller, and a null result is passed on rather than routed to an error
 * callback.
 */
package br.org.fenletix.guiauol.task;

import android.os.AsyncTask;

import br.org.fenletix.guiauol.manager.AttractionDetailsManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsPlaceBean;
import br.org.fenletix.guiauol.util.UtilString;

public abstract class PlaceItemAsyncTask extends AsyncTask<Void, Void, AttractionDetailsPlaceBean>{
	
	protected String 
		mPlaceItemId = null,
		mCurrentCity = null,
		mItemType = null;

	public PlaceItemAsyncTask(String currentCity, String placeItemId, String itemType) {
		this.mPlaceItemId = placeItemId;
		this.mCurrentCity = currentCity;
		this.mItemType = itemType;
	}
	
	@Override
	protected AttractionDetailsPlaceBean doInBackground(Void... param) {
		AttractionDetailsPlaceBean resultPlaceBean = null;
		// All three values must be non-empty; otherwise no request is made and updateResultOnUI
		// receives null.
		if(UtilString.isStringNotEmpty(mPlaceItemId) && UtilString.isStringNotEmpty(mItemType) && UtilString.isStringNotEmpty(mCurrentCity)){
			resultPlaceBean = AttractionDetailsManager.getPlaceBeanDetails(mPlaceItemId, mItemType, mCurrentCity);
		}
		return resultPlaceBean;
	}
	
	@Override
	protected void onPostExecute(AttractionDetailsPlaceBean resultPlaceBean) {
		updateResultOnUI(resultPlaceBean);
		super.onPostExecute(resultPlaceBean);
	}
	
	protected abstract void updateResultOnUI(AttractionDetailsPlaceBean resultPlaceBean);
}
