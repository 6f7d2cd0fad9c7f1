/*
 * Loads the details of one movie for a given city on a background thread and routes the outcome on
 * the UI thread. A non-null bean goes to updateResultOnUI and a null bean goes to onError. The
 * item type sent with the request starts as "movie" and is not set by the constructor.
 */
package br.org.fenletix.guiauol.task;

import android.os.AsyncTask;

import br.org.fenletix.guiauol.manager.AttractionDetailsManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.util.UtilString;

public abstract class MovieBeanAsyncTask extends AsyncTask<Void, Void, AttractionDetailsMovieBean>{
	
	protected String 
		mMovieItemId = null,
		mCurrentCity = null,
		mItemType = "movie";

	public MovieBeanAsyncTask(String currentCity, String movieItemId) {
		this.mMovieItemId = movieItemId;
		this.mCurrentCity = currentCity;
	}
	
	@Override
	protected AttractionDetailsMovieBean doInBackground(Void... params) {
		AttractionDetailsMovieBean resultMovieBean = null;
		// If the id, the type or the city is empty, the manager is not called and the null result
		// ends in onError.
		if(UtilString.isStringNotEmpty(mMovieItemId) && UtilString.isStringNotEmpty(mItemType) && UtilString.isStringNotEmpty(mCurrentCity)){
			resultMovieBean = AttractionDetailsManager.getMovieBeanDetails(mMovieItemId, mItemType, mCurrentCity);
		}
		return resultMovieBean;
	}
	
	@Override
	protected void onPostExecute(AttractionDetailsMovieBean resultMovieBean) {
		// Exactly one of the two callbacks runs for each execution, chosen by whether the fetch
		// produced a bean.
		if(resultMovieBean!=null){
			updateResultOnUI(resultMovieBean);
		}else{
			onError();
		}
		super.onPostExecute(resultMovieBean);
	}
	
	protected abstract void updateResultOnUI(AttractionDetailsMovieBean resultMovieBean);
	
	protected abstract void onError();
		
}
