/*
 * Fetches the details of one album on a background thread from the URL given at construction. The
 * result is passed to the subclass's updateResultOnUI on the UI thread, and it is null when no
 * request was made or nothing was returned.
 */
package br.org.fenletix.guiauol.task;

import android.os.AsyncTask;

import br.org.fenletix.guiauol.manager.AttractionDetailsManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsAlbumBean;
import br.org.fenletix.guiauol.util.UtilString;

public abstract class MovieAlbumAsyncTask extends AsyncTask<Void, Void, AttractionDetailsAlbumBean>{
	
	protected String mAlbumUrl = null;
	
	public MovieAlbumAsyncTask(String albumUrl) {
		this.mAlbumUrl = albumUrl;
	}

	@Override
	protected AttractionDetailsAlbumBean doInBackground(Void... params) {
		AttractionDetailsAlbumBean resultAlbumBean = null;
		// An empty or null URL skips the request entirely, so null reaches updateResultOnUI.
		if(UtilString.isStringNotEmpty(mAlbumUrl)){
			resultAlbumBean = AttractionDetailsManager.getAlbumBeanDetails(mAlbumUrl);
		}
		return resultAlbumBean;
	}
	
	@Override
	protected void onPostExecute(AttractionDetailsAlbumBean resultAlbumBean) {
		// No null check here: the subclass must handle a null album itself.
		updateResultOnUI(resultAlbumBean);
		super.onPostExecute(resultAlbumBean);
	}
	
	protected abstract void updateResultOnUI(AttractionDetailsAlbumBean resultAlbumBean);

}
