package br.org.fenletix.guiauol.task;

import android.os.AsyncTask;

import br.org.fenletix.guiauol.manager.AttractionDetailsManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsEventBean;
import br.org.fenletix.guiauol.util.UtilString;

/**
 * Event bean async task helper.
 */
public abstract class EventItemAsyncTask extends AsyncTask<Void, Void, AttractionDetailsEventBean> {

	/**
	 * The event item id to be downloaded.
	 */
	protected String mEventItemId = null;

	/**
	 * The city of the given event.
	 */
	protected String mCurrentCity = null;
	
	/**
	 * The event item type to be downloaded.
	 */
	protected String mItemType = null;

	/**
	 * Constructor.
	 * 
	 * @param currentCity
	 * 		The current city to be used.
	 * 
	 * @param eventItemId
	 * 		The event item id to be downloaded.
	 * 
	 * @param itemType
	 * 		The event item type to be downloaded.
	 */
	public EventItemAsyncTask(String currentCity, String eventItemId, String itemType) {
		mEventItemId = eventItemId;
		mCurrentCity = currentCity;
		mItemType = itemType;
	}

	@Override
	protected AttractionDetailsEventBean doInBackground(Void... params) {
		AttractionDetailsEventBean resultEventBean = null;

		// Any empty id, type or city returns null without making a request.
		if (!UtilString.isStringNotEmpty(mEventItemId) || !UtilString.isStringNotEmpty(mItemType)
				|| !UtilString.isStringNotEmpty(mCurrentCity)) {
			return resultEventBean;
		}

		// Argument order here is id, type, city, unlike the constructor, which takes the city
		// first.
		resultEventBean = AttractionDetailsManager.getEventBeanDetails(
				mEventItemId, mItemType, mCurrentCity);

		return resultEventBean;
	}

	@Override
	protected void onPostExecute(AttractionDetailsEventBean result) {
		// Receives null when inputs were empty or nothing was loaded, so implementations must
		// check for it.
		updateResultOnUI(result);
		super.onPostExecute(result);
	}

	/**
	 * This method will be called on {@link #onPostExecute(AttractionDetailsEventBean)} implementation.
	 * 
	 * @param result - The loaded {@link AttractionDetailsEventBean}
	 */
	protected abstract void updateResultOnUI(AttractionDetailsEventBean result);
}
