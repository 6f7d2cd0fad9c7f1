package br.org.fenletix.guiauol.task;

import android.content.Context;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.manager.ThemeManager;
import br.org.fenletix.guiauol.manager.social.BookmarkManager;
import br.org.fenletix.guiauol.manager.social.SocialManager;

/**
 * Favorite operation {@link AsyncTask}.
 */
public abstract class FavoriteOperationTask extends AsyncTask<Void, Void, Boolean> {

	private Context mContext = null;

	private Long mSubjectID = new Long(-1);

	private Boolean mIsChecked = false;
	
	private String mCategoryAbbrev = null;

	/**
	 * Consructor.
	 * 
	 * @param context
	 * 			Current application {@link Context}.
	 * 
	 * @param subjectID
	 * 			The {@link Long} subject ID.
	 * 
	 * @param isChecked
	 * 			Informs if the subject is flagged or unflagged.
	 * 
	 * @param categoryAbbrev
	 * 			The category abbreviation used to find the theme ID.
	 */
	public FavoriteOperationTask(Context context, Long subjectID, Boolean isChecked, String categoryAbbrev) {
		mContext = context;
		mSubjectID = subjectID;
		mIsChecked = isChecked;
		mCategoryAbbrev = categoryAbbrev;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String themeID = "";
		
		// Without a category abbreviation the theme ID stays empty and the bookmark is cached with
		// it.
		if (mCategoryAbbrev != null) {
			themeID = ThemeManager.retrieveThemeId(mCategoryAbbrev);
		}
		
		// Checked adds the subject to favorites, unchecked removes it.
		boolean isSuccess = mIsChecked ? SocialManager.addToFavorite(
				mContext, mSubjectID) : SocialManager.removeFromFavorite(
				mContext, mSubjectID);

		// The local bookmark cache changes only after the favorite operation succeeds, so a
		// failure leaves it as it was.
		if(isSuccess) {
			if(mIsChecked) {
				BookmarkManager.addSubjectCached(mContext, String.valueOf(mSubjectID), themeID);
			} else {
				BookmarkManager.removeSubjectCached(mContext, String.valueOf(mSubjectID));
			}
		}
		
		return isSuccess;
	}
	
	@Override
	protected abstract void onPostExecute(Boolean result);

}
