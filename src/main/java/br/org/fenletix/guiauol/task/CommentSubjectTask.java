/*
 * Fetches subject information for an ID in the background. updateResultOnUI runs only for a
 * non-null result, so subclasses get no callback when the request yields nothing.
 */
package br.org.fenletix.guiauol.task;

import android.os.AsyncTask;

import br.org.fenletix.guiauol.manager.CommentManager;
import br.org.fenletix.guiauol.manager.bean.SubjectItem;

public abstract class CommentSubjectTask extends AsyncTask<Void, Void, SubjectItem> {
	private long subjectID = 0;

	public CommentSubjectTask(long subjectID) {
		this.subjectID = subjectID;
	}

	@Override
	protected SubjectItem doInBackground(Void... params) {
		return CommentManager.retrieveSubjectInfo(subjectID);
	}

	@Override
	protected void onPostExecute(SubjectItem result) {
		if (result != null) {
			updateResultOnUI(result);
		}
		super.onPostExecute(result);
	}

	protected abstract void updateResultOnUI(SubjectItem result);

}
