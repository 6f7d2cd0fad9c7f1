/*
 * Fetches the details of one movie theater for a city on a background thread. A non-null bean goes
 * to updateResultOnUI and a null bean goes to onError on the UI thread. The item type sent with
 * the request starts as "movie_theater" and is not set by the constructor.
 */
package br.org.fenletix.guiauol.task;

import android.os.AsyncTask;

import br.org.fenletix.guiauol.manager.AttractionDetailsManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.util.UtilString;

public abstract class TheatherBeanAsyncTask extends AsyncTask<Void, Void, AttractionDetailsMovieTheaterBean>{
	
	protected String 
		mTheatherItemId = null,
		mCurrentCity = null,
		mItemType = "movie_theater";

	public TheatherBeanAsyncTask(String currentCity, String theatherItemId) {
		this.mTheatherItemId = theatherItemId;
		this.mCurrentCity = currentCity;
	}
	
	@Override
	protected AttractionDetailsMovieTheaterBean doInBackground(Void... param) {
		AttractionDetailsMovieTheaterBean resultTheatherBean = null;
		// If the id, the city or the type is empty, the manager is not called and the null result
		// ends in onError.
		if(UtilString.isStringNotEmpty(mTheatherItemId) && UtilString.isStringNotEmpty(mCurrentCity) && UtilString.isStringNotEmpty(mItemType)){
			resultTheatherBean = AttractionDetailsManager.getMovieTheaterBeanDetails(mTheatherItemId, mItemType, mCurrentCity);
		}
		return resultTheatherBean;
	}
	
	@Override
	protected void onPostExecute(AttractionDetailsMovieTheaterBean result) {
		// Exactly one callback runs per execution, chosen by whether a bean came back.
		if(result != null)
			updateResultOnUI(result);
		else
			onError();
		super.onPostExecute(result);
	}
	
	protected abstract void updateResultOnUI(AttractionDetailsMovieTheaterBean theatherBean);
	
	protected abstract void onError();
}
