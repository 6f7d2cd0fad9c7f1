package br.org.fenletix.guiauol.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.custom.CustomRatingBar;

/**
 * Maps the UI components of the comments section: the comment list, its progress and empty
 * views, the show more and evaluate buttons, and the review count with the average rating.
 */
public class AttractionCommentsUI {

	/** The whole comments section. */
	public ViewGroup mCommentsMainContainer = null;

	/** The list of comment views. */
	public LinearLayout mCommentsContainer = null;

	/** Shown while comments are loading. */
	public ProgressBar mProgressComment = null;

	/** Shown when there are no comments. */
	public TextView mCommentEmptyInfo = null;

	public Button mShowMoreCommentsButton = null;

	/** Opens the evaluation screen. */
	public View mEvaluateButton = null;

	/** Number of reviews and average rating. */
	public TextView mEvaluateCount = null;
	public CustomRatingBar mAverageRating = null;

	/**
	 * Map the attraction comments components.
	 * 
	 * @param pRootView
	 *            the root view.
	 * @return boolean values indicating if the components were mapped without errors.
	 */
	public boolean mapAttractionComments(View pRootView) {
		// Every view is required. A missing one clears collect, but mapping goes on so the views
		// that are found still get assigned.
		boolean collect = true;
		View localComp = null;

		// get the comments section.
		localComp = pRootView.findViewById(R.id.comments_main_container);
		if (localComp != null) {
			mCommentsMainContainer = (ViewGroup) localComp;
		} else {
			collect = false;
		}

		// get the comments list.
		localComp = pRootView.findViewById(R.id.comments_container);
		if (localComp != null) {
			mCommentsContainer = (LinearLayout) localComp;
		} else {
			collect = false;
		}

		// get the comments progress bar.
		localComp = pRootView.findViewById(R.id.comments_progress);
		if (localComp != null) {
			mProgressComment = (ProgressBar) localComp;
		} else {
			collect = false;
		}

		// get the empty comments text.
		localComp = pRootView.findViewById(R.id.comments_empty_info);
		if (localComp != null) {
			mCommentEmptyInfo = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the show more button.
		localComp = pRootView.findViewById(R.id.comments_show_more_button);
		if (localComp != null) {
			mShowMoreCommentsButton = (Button) localComp;
		} else {
			collect = false;
		}

		// get the evaluate button.
		localComp = pRootView.findViewById(R.id.comments_evaluate_button);
		if (localComp != null) {
			mEvaluateButton = localComp;
		} else {
			collect = false;
		}

		// get the review count text.
		localComp = pRootView.findViewById(R.id.comments_evaluate_count);
		if (localComp != null) {
			mEvaluateCount = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the average rating bar.
		localComp = pRootView.findViewById(R.id.comments_average_rating);
		if (localComp != null) {
			mAverageRating = (CustomRatingBar) localComp;
		} else {
			collect = false;
		}

		return collect;
	}
}
