/*
 * Fetches the category items for a city, a category abbreviation and an optional subgroup in the
 * background, then passes them to updateResultOnUI on the UI thread. The result is never null: it
 * is an empty list when the manager returns null or the task was cancelled.
 */
package br.org.fenletix.guiauol.task;

import android.os.AsyncTask;

import br.org.fenletix.guiauol.adapter.CategoryItem;
import br.org.fenletix.guiauol.manager.CategoryManager;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryAsyncTask extends AsyncTask<Void, Void, ArrayList<CategoryItem>> {

	/**
	 * The current city being used.
	 */
	protected String mCurrentCity = null;

	/**
	 * The currently being requested category abbreviation.
	 */
	protected String mCategoryAbbrev = null;
	
	/**
	 * Subgroup of the category.
	 */
	protected String mSubGroup = null;

	/**
	 * Leaves the subgroup null, and that null is passed to getCategoryList unchanged.
	 */
	public CategoryAsyncTask(String currentCity, String categoryAbbrev) {
		mCurrentCity = currentCity;
		mCategoryAbbrev = categoryAbbrev;
	}
	
	public CategoryAsyncTask(String currentCity, String categoryAbbrev, String subGroup) {
		mCurrentCity = currentCity;
		mCategoryAbbrev = categoryAbbrev;
		mSubGroup = subGroup;
	}

	@Override
	protected ArrayList<CategoryItem> doInBackground(Void... params) {
		ArrayList<CategoryItem> categoryList = new ArrayList<CategoryItem>();

		List<CategoryItem> itemList = CategoryManager.getCategoryList(
				mCurrentCity, mCategoryAbbrev, mSubGroup);

		// Cancellation is checked only after the request returns, so a cancelled task still makes
		// the request but keeps the list empty.
		if (!isCancelled() && itemList != null) {
			categoryList.addAll(itemList);
		}

		return categoryList;
	}
	
	@Override
	protected void onPostExecute(ArrayList<CategoryItem> result) {
		// The subclass updates its views before the base onPostExecute runs.
		updateResultOnUI(result);
		super.onPostExecute(result);
	}
	
	protected abstract void updateResultOnUI(ArrayList<CategoryItem> result);
}
