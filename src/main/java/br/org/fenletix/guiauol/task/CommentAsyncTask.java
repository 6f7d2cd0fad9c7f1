/*
 * Loads the comments for a subject in the background. When at least one social user is stored in
 * the local database, it also loads the IDs of comments that user has liked. Both reach
 * updateResultOnUI on the UI thread. The likes are kept in a field because doInBackground can
 * return only the comment bean.
 */
package br.org.fenletix.guiauol.task;

import android.content.Context;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.manager.CommentManager;
import br.org.fenletix.guiauol.manager.LikeManager;
import br.org.fenletix.guiauol.manager.bean.CommentBean;
import br.org.fenletix.guiauol.manager.bean.SocialUserBean;
import br.org.fenletix.guiauol.util.Log;

import java.util.List;

public abstract class CommentAsyncTask extends AsyncTask<Void, Void, CommentBean> {

	private long subjectID = 0;
	private String next = null;
	private String repository = null;
	private String themeId = "";
	private Context context = null;
	private List<String> likes = null;
	
	private static final String LOG_TAG = CommentAsyncTask.class.getSimpleName();
	
	public CommentAsyncTask(long subjectID, String repository, String next, String themeId, Context context) {
		this.subjectID = subjectID;
		this.repository = repository;
		this.next = next;
		this.themeId = themeId;
		this.context = context;
	}

	@Override
	protected CommentBean doInBackground(Void... params) {
		CommentBean comments = null;

		// A subject ID of 0 skips the comment request, so the result is null, although likes may
		// still be fetched for ID 0.
		if (subjectID != 0) {
			comments = CommentManager.retrieveCommentList(subjectID, repository, next, themeId);
		}

		List<SocialUserBean> users = DatabaseManager.getInstance(context).selectAllUsers();

		// Likes are requested only when some user is stored; otherwise likes stays null.
		if (users != null && users.size() > 0) {
			likes = LikeManager.retrieveLikeList(context, subjectID);
			
			if (likes != null) {
				Log.d(LOG_TAG, "user has liked " + likes.size() + " comments");
			}
		}
		return comments;
	}

	@Override
	protected void onPostExecute(CommentBean result) {
		updateResultOnUI(result, likes);
		super.onPostExecute(result);
	}

	protected abstract void updateResultOnUI(CommentBean result, List<String> likes);

}
