/*
 * Fetches search hint items for the string given as the first execute argument, within the city
 * selected in the app. The search is limited to the category only for a non-home search whose
 * abbreviation is non-null and not "search". Subclasses receive the items through the abstract
 * onPostExecute.
 */
package br.org.fenletix.guiauol.task;

import android.content.Context;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.adapter.HintItem;
import br.org.fenletix.guiauol.manager.SearchManager;
import br.org.fenletix.guiauol.util.CityUtil;

import java.util.ArrayList;

public abstract class HintListItemTaskCommon extends AsyncTask<String, Void, ArrayList<HintItem>> {

	private Context mContext = null;

	private Boolean mIsHomeSearch = true;

	private String mCategoryAbbrev = "";

	public HintListItemTaskCommon(Context context, Boolean isHomeSearch, String categoryAbbrev) {
		mContext = context;
		mIsHomeSearch = isHomeSearch;
		mCategoryAbbrev = categoryAbbrev;
	}

	protected ArrayList<HintItem> doInBackground(String... name) {
		ArrayList<HintItem> itemList = null;

		String currentCity = CityUtil.retrieveSelectedCity(mContext);
		// Only the first argument is read, so execute must get at least one string or this throws
		// ArrayIndexOutOfBoundsException.
		String searchString = name[0];

		// A home search, a null abbreviation or the abbreviation "search" all fall back to the
		// search limited only by city.
		if (mIsHomeSearch == true || mCategoryAbbrev == null
				|| mCategoryAbbrev.equals("search")) {
			itemList = SearchManager.getHintSearchData(searchString,
					currentCity);
		} else {
			itemList = SearchManager.getHintSearchData(searchString,
					currentCity, mCategoryAbbrev);
		}

		return itemList;
	}

	@Override
	protected abstract void onPostExecute(ArrayList<HintItem> result);

}
