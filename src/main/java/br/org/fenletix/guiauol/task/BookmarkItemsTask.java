/*
 * Loads the stored bookmark items from BookmarkManager on a background thread. Subclasses handle
 * the list in onPostExecute, which AsyncTask runs on the UI thread.
 */
package br.org.fenletix.guiauol.task;

import android.content.Context;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.manager.social.BookmarkManager;

import java.util.ArrayList;

public abstract class BookmarkItemsTask extends AsyncTask<Void, Void, ArrayList<AttractionItem>> {
	private Context mContext = null;

	public BookmarkItemsTask(Context context) {
		mContext = context;
	}

	@Override
	protected ArrayList<AttractionItem> doInBackground(Void... params) {
		ArrayList<AttractionItem> itemList = BookmarkManager.retrieveBookmarkItens(mContext);

		return itemList;
	}
	
	@Override
	protected abstract void onPostExecute(ArrayList<AttractionItem> result);

}
