/*
 * Downloads a poster bitmap from the first URL passed to execute and gives the bitmap, or null, to
 * updateResultOnUI on the UI thread.
 */
package br.org.fenletix.guiauol.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.manager.DownloadManager;
import br.org.fenletix.guiauol.util.UtilString;

public abstract class PosterBitmapAsyncTask extends AsyncTask<String, Void, Bitmap>{
	
	@Override
	protected Bitmap doInBackground(String... param) {
		Bitmap bitmapResult = null;
		// Extra parameters are ignored, and no parameter or an empty URL yields null without any
		// download.
		if(param.length>0){
			String imageUrl = param[0];
			if(UtilString.isStringNotEmpty(imageUrl)){
				bitmapResult = DownloadManager.downloadBitmapFromURL(imageUrl);
			}
		}
		return bitmapResult;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		updateResultOnUI(result);
		super.onPostExecute(result);
	}
	
	protected abstract void updateResultOnUI(Bitmap bitmap);
		
}
