/*
 * Drives the comments section of an attraction screen. It loads pages of comments and the rating
 * summary in background tasks and renders them into an AttractionCommentsUI. It also wires the
 * click handlers for like, reply, remove, rate and load-more. Like, reply and rate need social
 * authentication; when the user is not authenticated, the request is parked in a one-shot listener
 * on SocialAuthenticationManager and replayed once authentication completes. Loaded pages
 * accumulate in mCommentBean, which loadCommentsUI walks to add views after callers have cleared
 * the container. Screens start loading with retrieveCommentsAsync and retrieveSubjectBeanAsync,
 * and call cancelCommentsTask and dispose when leaving.
 */
package br.org.fenletix.guiauol.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.constants.Constants.LoginMode;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.enums.EvaluateType;
import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.fragments.phone.EventAddressDetailsFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.EventOneAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.MovieFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.MovieTheaterFragment;
import br.org.fenletix.guiauol.fragments.phone.PlaceAddressDetailsFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.PlaceOneAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.tablet.EventAddressDetailsFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.EventOneAddressFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.MovieFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.MovieTheaterFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.MovieTheaterWithMovieFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.MovieWithMovieTheaterFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.PlaceAddressDetailsFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.PlaceOneAddressFragmentTab;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.listener.SocialAuthenticationListener;
import br.org.fenletix.guiauol.manager.CommentManager;
import br.org.fenletix.guiauol.manager.LikeManager;
import br.org.fenletix.guiauol.manager.SharedPreferencesManager;
import br.org.fenletix.guiauol.manager.ThemeManager;
import br.org.fenletix.guiauol.manager.bean.CommentBean;
import br.org.fenletix.guiauol.manager.bean.CommentItemBean;
import br.org.fenletix.guiauol.manager.bean.SocialUserBean;
import br.org.fenletix.guiauol.manager.bean.SubjectItem;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationManager;
import br.org.fenletix.guiauol.manager.social.SocialManager;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitUserActionsMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUserActionsMetricsTrack;
import br.org.fenletix.guiauol.task.CommentAsyncTask;
import br.org.fenletix.guiauol.task.CommentSubjectTask;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.views.AttractionCommentsUI;
import br.org.fenletix.guiauol.views.CommentViewItem;

import java.net.HttpURLConnection;
import java.util.List;

public class CommentController {

    protected static final String LOG_TAG = CommentController.class.getSimpleName();

    /**
     * Handles of the most recently started retrieval tasks, kept so cancelCommentsTask can cancel
     * them; each new retrieve call overwrites the previous handle.
     */
    protected AsyncTask<Void, Void, CommentBean> mCommentBeanTask = null;
    protected AsyncTask<Void, Void, SubjectItem> mSubjectBeanTask = null;

    private Activity mActivity = null;
    private String mCategoryAbbrev = null;
    /**
     * Comments accumulated across pages: null until the first page arrives, after which later
     * pages are appended to it instead of replacing it.
     */
    private CommentBean mCommentBean = null;
    private AttractionCommentsUI mCommentsUI = null;
    private String mTitle = null;
    private long mSubjectId = 0;
    /**
     * Set once in the constructor and not updated here, so after authenticating, the parked action
     * runs through a SocialAuth listener rather than by re-checking this flag.
     */
    private boolean mSocialAuthenticated = false;
    /**
     * Created only when the activity implements HomeListener; otherwise it stays null.
     */
    private SocialAuthenticationManager mAuthManager;
    private boolean mIsAttractionUnit;
    protected HomeListener mHomeListener;

    public CommentController(Activity activity, String categoryAbbrev, String itemType, AttractionCommentsUI commentUI, String title, long subjectId, boolean socialAuthenticated, boolean isAttractionUnit) {
        mActivity = activity;
        // A "search" category is replaced by the category mapped from itemType, because repository
        // and theme lookups later in this class are keyed by the category abbreviation.
        mCategoryAbbrev = categoryAbbrev != null && categoryAbbrev.equals("search") ? Constants.NEXT_TO_CATEGORY_MAP.get(itemType) : categoryAbbrev;
        mCommentsUI = commentUI;
        mTitle = title;
        mSubjectId = subjectId;
        mSocialAuthenticated = socialAuthenticated;
        mIsAttractionUnit = isAttractionUnit;

        if(activity instanceof HomeListener) {
            mHomeListener = (HomeListener) activity;
        }
        // The authentication manager needs both the activity and the HomeListener, so without a
        // HomeListener no manager is created.
        if(mActivity != null && mHomeListener != null) {
            mAuthManager = new SocialAuthenticationManager(mActivity, mHomeListener);
        }
    }

    private View.OnClickListener mCommentRemoveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the clicked view carrying its CommentItemBean as its tag; the removal
            // works on mCommentBean, the same lists that loadCommentsUI draws from.
            CommentItemBean commentItemBean = (CommentItemBean) v.getTag();
            removeCommentAsync(mActivity, mCategoryAbbrev, commentItemBean, mCommentBean, mCommentsUI);
        }
    };

    private OnClickListener mCommentLikeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CommentItemBean commentItemBean = (CommentItemBean)v.getTag();

            // The metrics event is sent before the authentication check, so the tap is counted
            // even if authentication is later cancelled; unit and non-unit screens use different
            // track classes.
            if (mIsAttractionUnit) {
                UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUnitUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBase.LIKE_COMMENT));
            } else {
                UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBase.LIKE_COMMENT));
            }

            if (mSocialAuthenticated) {
                likeCommentAsync(mActivity, commentItemBean, v);
            } else {
                // The bean and view are captured in the listener so the like can be sent after
                // authentication completes without another tap.
                mAuthManager.addAuthenticationListener(new SocialAuthLikeListener(commentItemBean, v));
                mAuthManager.authenticate();
            }
        }

    };

    private OnClickListener mCommentReplyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CommentItemBean commentItemBeanId = (CommentItemBean) v.getTag();
            // Opens the evaluation screen in reply mode, passing the tapped comment's id as the
            // comment being replied to.
            startEvaluationScreen(commentItemBeanId.getCommentId(), mSubjectId, mTitle, EvaluateType.REPLY_TYPE);
        }
    };

    private OnClickListener mCommentDelateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private OnClickListener mEvaluationButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Comment id 0 marks a new rating that is not tied to an existing comment.
            startEvaluationScreen(0 , mSubjectId, mTitle, EvaluateType.RATING_TYPE);
        }
    };

    private OnClickListener mLoadMoreCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(LOG_TAG, "Load more comments");

            if (mIsAttractionUnit) {
                UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUnitUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBase.SEE_ALL));
            } else {
                UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBase.SEE_ALL));
            }

            // Requests the page after the last one loaded, using the token stored in mCommentBean;
            // loadCommentsUI shows this button only when that token is non-null.
            retrieveCommentsAsync(mSubjectId, mCommentBean.getNextPage());
        }
    };

    /**
     * Fetches one page of comments plus the ids the user has liked, showing a spinner in place of
     * the load-more button during the fetch.
     */
    private class TaskRetrieveCommentBean extends CommentAsyncTask {

        public TaskRetrieveCommentBean(final long subjectID, final String repository, final String next,final String themeId, Context context) {
            super(subjectID, repository, next,themeId,context);
        }

        @Override
        protected void onPreExecute() {
            mCommentsUI.mShowMoreCommentsButton.setVisibility(View.GONE);
            mCommentsUI.mProgressComment.setVisibility(View.VISIBLE);
            super.onPreExecute();
        };

        @Override
        protected void updateResultOnUI(CommentBean commentBean, List<String> likes) {
            mCommentsUI.mProgressComment.setVisibility(View.GONE);

            // The first page becomes mCommentBean; later pages update the next-page token and
            // append their comments, so after page one with 10 comments and page two with 10,
            // mCommentBean holds 20.
            if (mCommentBean == null) {
                mCommentBean = commentBean;
            } else {
                mCommentBean.setNextPage(commentBean.getNextPage());
                mCommentBean.getComments().addAll(commentBean.getComments());
                // Clearing is required because loadCommentsUI adds a view for every comment in
                // mCommentBean, not only the new ones; without it the first page would be drawn
                // twice.
                mCommentsUI.mCommentsContainer.removeAllViews();
            }

            if(mActivity != null) {
                loadCommentsUI(mActivity, mCommentsUI, likes);
            }
        };
    }

    /**
     * Fetches the subject's totals and fills in the review count and the average rating bar, which
     * becomes visible only once the result arrives.
     */
    private class TaskRetrieveSubjectBean extends CommentSubjectTask {

        public TaskRetrieveSubjectBean(long subjectId){
            super(subjectId);
        }

        @Override
        protected void updateResultOnUI(final SubjectItem result) {
            if(mActivity != null) {
                mCommentsUI.mEvaluateCount.setText(mActivity.getString(R.string.str_comment_reviews, result.getTotal()));
            }
            mCommentsUI.mAverageRating.setRating(result.getRatingAsFloat());
            mCommentsUI.mAverageRating.setVisibility(View.VISIBLE);
        };
    }

    private void removeCommentAsync(final Context context, final String category, final CommentItemBean commentItemBean, final CommentBean commentBean, final AttractionCommentsUI commentUI) {
        // Shows a non-cancelable progress dialog, asks the server to delete the comment, then on
        // success edits the local lists and redraws; on failure it opens the login choice and
        // shows an error toast.
        AsyncTask<Void, Void, Boolean> removeCommentTask = new AsyncTask<Void, Void, Boolean>() {

            ProgressDialog progressDialog = new ProgressDialog(context);

            @Override
            protected void onPreExecute() {
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(context.getResources().getString(R.string.str_comment_removing_message));
                progressDialog.setCancelable(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return removeCommentFromServer(context, commentItemBean, category);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                progressDialog.dismiss();
                if (result) {
                    // removeCommentFromUI has already emptied the container, so the redraw runs
                    // only when the local lists were edited without error.
                    if (removeCommentFromUI(commentItemBean, commentBean, commentUI)) {
                        loadCommentsUI(context, commentUI, null);
                    }
                    Toast.makeText(context,context.getString(R.string.str_comment_removed_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (mHomeListener != null) {
                        // A failed removal is treated as a possible login problem, so the user is
                        // offered every login option.
                        mHomeListener.onLoginSelected(LoginMode.ALL, false);
                    }

                    Toast.makeText(context,context.getString(R.string.str_comment_removed_error_message), Toast.LENGTH_LONG).show();
                }
                super.onPostExecute(result);
            }
        };
        removeCommentTask.execute();
    }

    private void likeCommentAsync(final Context context, final CommentItemBean commentItemBean, final View view) {
        // Sends the like in the background and decides the UI outcome from the HTTP status code
        // returned by likeCommentOnServer.
        AsyncTask<Void, Void, Integer> likeCommentTask = new AsyncTask<Void, Void, Integer>() {
            ProgressDialog progressDialog = new ProgressDialog(context);

            @Override
            protected void onPreExecute() {
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(context.getResources().getString(R.string.str_comment_liking_message));
                progressDialog.setCancelable(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                return likeCommentOnServer(mActivity, commentItemBean, mCategoryAbbrev);
            }

            @Override
            protected void onPostExecute(Integer result) {
                progressDialog.dismiss();
                switch (result) {
                case HttpURLConnection.HTTP_OK:
                    if(view instanceof Button) {
                        Button likeButton = (Button) view;
                        // Only a Button shows a count: a like count of 4 becomes 5 and the button
                        // text reads "5"; in every success case the view is disabled and the bean
                        // is marked as liked.
                        commentItemBean.setLikeCount(commentItemBean.getLikeCount() + 1);
                        likeButton.setText(String.valueOf(commentItemBean.getLikeCount()));
                    }
                    view.setEnabled(false);
                    commentItemBean.setWasLiked(true);
                    break;

                // comment was already liked by this user
                case 428:
                    // Same disabled, liked state as a success, but the count is not incremented.
                    view.setEnabled(false);
                    commentItemBean.setWasLiked(true);
                    Toast.makeText(context,context.getString(R.string.str_comment_already_like_message), Toast.LENGTH_SHORT).show();
                    break;

                // Also reached with 0, which likeCommentOnServer returns when no authenticated
                // user could be found.
                default:
                    if (mHomeListener != null) {
                        mHomeListener.onLoginSelected(LoginMode.ALL, false);
                    }
                    Toast.makeText(context,context.getString(R.string.str_comment_like_error_message), Toast.LENGTH_LONG).show();
                    break;
                }
                super.onPostExecute(result);
            }
        };
        likeCommentTask.execute();
    }

    /**
     * Runs on the background thread: it reads the last login source from preferences, resolves the
     * user's authentication info for that network and, only if a user exists, deletes the comment
     * in the category's repository with the user's token; with no user it returns false without a
     * network call.
     */
    private boolean removeCommentFromServer(Context context, CommentItemBean item, String category) {
        boolean removeSuccess = false;

        String source = SharedPreferencesManager.readPreferenceString(context, "lastLoginSource");
        SocialUserBean userBean = SocialManager.requestUserAuthenticationInfo(context, SocialNetworkType.convert(source));

        if (userBean != null) {
            String repository = ThemeManager.retrieveThemeRepo(category);
            removeSuccess = CommentManager.removeCommentMessage(context, item.getCommentId(), item.getSocialNetworks(), repository, userBean.getToken());
        }

        return removeSuccess;
    }

    /**
     * Returns the HTTP status from LikeManager, or 0 when no authenticated user is found for the
     * last login source.
     */
    private int likeCommentOnServer(Context context, CommentItemBean item, String category) {
        int likeSuccess = 0;

        SharedPreferencesManager.readPreferenceString(context, "lastLoginToken");
        String source = SharedPreferencesManager.readPreferenceString(context, "lastLoginSource");
        SocialUserBean userBean = SocialManager.requestUserAuthenticationInfo(context, SocialNetworkType.convert(source));

        if (userBean != null) {
            String repository = ThemeManager.retrieveThemeRepo(category);
            // Unlike the lookup above, the network passed to LikeManager comes from
            // SocialNetworkType.valueOf, which requires source to match a constant name exactly
            // and throws otherwise.
            likeSuccess = LikeManager.likeComment(context, item.getCommentId(), SocialNetworkType.valueOf(source), repository, userBean.getToken());
        }

        return likeSuccess;
    }

    /**
     * Clears the container after editing the lists. The caller redraws only when this returns
     * true.
     */
    private static boolean removeCommentFromUI(CommentItemBean itemBean, CommentBean commentBean, AttractionCommentsUI commentUI) {
        boolean removedSuccess = false;
        try {
            List<CommentItemBean> commentList = commentBean.getComments();
            // A top-level comment is removed here directly; List.remove matches by equals.
            commentList.remove(itemBean);
            // A non-zero parent id marks a reply: a probe bean carrying only the parent id is used
            // to find the parent, so the lookup succeeds only if CommentItemBean equality matches
            // on comment id.
            if (itemBean.getParentID() != 0) {
                CommentItemBean item = new CommentItemBean();
                item.setCommentId(itemBean.getParentID());
                int index = commentList.indexOf(item);

                // If the parent is not found, index is -1 and get throws; the catch below turns
                // this into false, so the caller skips the redraw.
                CommentItemBean pai = commentList.get(index);
                int indexFilho = pai.getReplies().indexOf(itemBean);
                pai.getReplies().remove(indexFilho);
                commentUI.mCommentsContainer.invalidate();
            }
            // Emptied here so that the caller's loadCommentsUI rebuilds the views from the edited
            // lists.
            commentUI.mCommentsContainer.removeAllViews();
            removedSuccess = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error removing commnent from UI");
            removedSuccess = false;
        }

        return removedSuccess;
    }

    /**
     * Reattaches the rate and load-more listeners to mCommentsUI, then appends one view per
     * top-level comment with its replies nested inside. It does not clear the container itself, so
     * callers clear it first. likes holds the ids of comments the user has liked, as strings; when
     * it is null, the like buttons keep their default state.
     */
    public void loadCommentsUI(Context context, AttractionCommentsUI commentUI, List<String> likes) {
        setupAttractionCommentsListeners(mCommentsUI);

        if (mCommentBean != null && mCommentBean.getComments() != null && !mCommentBean.getComments().isEmpty()) {
            commentUI.mCommentEmptyInfo.setVisibility(View.GONE);
            for (CommentItemBean comment : mCommentBean.getComments()) {
                if (context != null) {
                    CommentViewItem commentItemView = new CommentViewItem(context);
                    commentItemView.setCommentBean(comment);
                    SocialUserBean userBean = DatabaseManager.getInstance(context).selectByUniqueId(comment.getUniqueUserId());
                    // Flags the comment when the local database holds a SocialUserBean for the
                    // comment author's unique user id.
                    commentItemView.setCommentEditedByUser((userBean != null));
                    commentItemView.setOnReplyClickListener(mCommentReplyClickListener);
                    commentItemView.setOnRemoveClickListener(mCommentRemoveClickListener);
                    commentItemView.setOnLikeClickListener(mCommentLikeClickListener);

                    if(likes != null){
                        boolean liked = isCommentLiked(likes, comment.getCommentId());
                        // The like button stays enabled only for comments not yet liked: with
                        // likes ["12", "40"], comment 40 gets a disabled button.
                        commentItemView.setButtonLikeState(!liked);
                    }

                    // The reply counter shows the number of replies, or -1 when there are none.
                    if(comment.getReplies() != null && !comment.getReplies().isEmpty()){
                        commentItemView.setCommentReplyCounter(comment.getReplies().size());
                        for (CommentItemBean reply : comment.getReplies()) {
                            CommentViewItem commentItemReplyView = new CommentViewItem(context);
                            commentItemReplyView.setCommentBean(reply);
                            // Replies are marked as replies and are not given the reply listener,
                            // but they can still be removed or liked.
                            commentItemReplyView.setCommentReply(true);
                            commentItemReplyView.setOnDelateClickListener(mCommentDelateClickListener);
                            commentItemReplyView.setOnRemoveClickListener(mCommentRemoveClickListener);
                            commentItemReplyView.setOnLikeClickListener(mCommentLikeClickListener);
                            commentItemReplyView.setCommentEditedByUser((DatabaseManager.getInstance(context).selectByUniqueId(reply.getUniqueUserId()) != null));
                            commentItemView.mReplyContainer.addView(commentItemReplyView);
                        }
                    }
                    else {
                        commentItemView.setCommentReplyCounter(-1);
                    }
                    commentUI.mCommentsContainer.addView(commentItemView);
                }
            }
            // The load-more button follows whether the server returned a next-page token.
            if(mCommentBean.getNextPage() == null) {
                commentUI.mShowMoreCommentsButton.setVisibility(View.GONE);
            }
            else {
                commentUI.mShowMoreCommentsButton.setVisibility(View.VISIBLE);
            }
        }

        // The empty message appears only when there are no comments and no further page; if an
        // empty page still has a next token, the message's visibility is left unchanged.
        if(mCommentBean != null && mCommentBean.getComments() != null && mCommentBean.getComments().isEmpty() && mCommentBean.getNextPage() == null){
            commentUI.mCommentEmptyInfo.setVisibility(View.VISIBLE);
        }
    }

    private boolean isCommentLiked(List<String> likes, long commentID){

        boolean liked = false;

        // Each id is parsed with Long.valueOf, so a non-numeric entry throws
        // NumberFormatException; the comparison unboxes, so "40" matches 40L by value.
        for (String id : likes) {
            if(Long.valueOf(id) == commentID){
                liked = true;
                break;
            }
        }

        return liked;

    }

    private void startEvaluationScreen(long commentId, long subjectId, String attactionTitle, EvaluateType type) {

        // Without a HomeListener there is also no authentication manager, so the request is
        // dropped.
        if(mHomeListener == null) {
            return;
        }

        if (mSocialAuthenticated) {
            mHomeListener.onEvaluationSelected(attactionTitle, subjectId, commentId, type, mCategoryAbbrev);
        } else {
            // The evaluation type and comment id are parked in a listener and replayed once
            // authentication completes.
            mAuthManager.addAuthenticationListener(new SocialAuthEvaluateListener(type, commentId));
            mAuthManager.authenticate();
        }
    }

    /**
     * Binds the rate and load-more buttons of the given UI to this controller's shared listeners.
     */
    public void setupAttractionCommentsListeners(final AttractionCommentsUI commentsUI) {
        commentsUI.mEvaluateButton.setOnClickListener(mEvaluationButtonClickListener);
        commentsUI.mShowMoreCommentsButton.setOnClickListener(mLoadMoreCommentListener);
    }

    public CommentBean getCommentBean() {
        return mCommentBean;
    }

    /**
     * Returns true when the fragment is one of the listed phone or tablet screen types; the two
     * checks are independent, and either one can set the result.
     */
    public static boolean isFragmentCommentSupported(Fragment fragment) {
        boolean isSupported = false;

        //Supported in Phone layouts
        if ((fragment instanceof PlaceOneAddressFragmentPhone)
                || (fragment instanceof PlaceAddressDetailsFragmentPhone)
                || (fragment instanceof EventOneAddressFragmentPhone)
                || (fragment instanceof EventAddressDetailsFragmentPhone)
                || (fragment instanceof MovieFragmentPhone)
                || (fragment instanceof MovieTheaterFragment)) {
            isSupported = true;
        }

        // Supported in Tablet layouts
        if ((fragment instanceof PlaceOneAddressFragmentTab)
                || (fragment instanceof PlaceAddressDetailsFragmentTab)
                || (fragment instanceof EventOneAddressFragmentTab)
                || (fragment instanceof EventAddressDetailsFragmentTab)
                || (fragment instanceof MovieFragmentTab)
                || (fragment instanceof MovieTheaterFragmentTab)
                || (fragment instanceof MovieWithMovieTheaterFragmentTab)
                || (fragment instanceof MovieTheaterWithMovieFragmentTab)) {
            isSupported = true;
        }

        return isSupported;
    }

    /**
     * Cancels with interruption only the tasks whose handles are currently stored, which are the
     * latest comment page and subject requests.
     */
    public void cancelCommentsTask() {
        if (mCommentBeanTask != null) {
            mCommentBeanTask.cancel(true);
        }

        if(mSubjectBeanTask != null){
            mSubjectBeanTask.cancel(true);
        }
    }

    /**
     * Does nothing without an activity; the repository and theme id are resolved from the category
     * on every call, and next is the page token passed to the task.
     */
    public void retrieveCommentsAsync(long subjectID, String next) {
        if(mActivity != null) {
            String repo = ThemeManager.retrieveThemeRepo(mCategoryAbbrev);
            String themeId = ThemeManager.retrieveThemeId(mCategoryAbbrev);
            mCommentBeanTask = new TaskRetrieveCommentBean(subjectID, repo, next, themeId, mActivity);
            mCommentBeanTask.execute();
        }
    }

    /**
     * Has no activity check; the result handler checks for the activity only before formatting the
     * review count.
     */
    public void retrieveSubjectBeanAsync(long subjectID){
        mSubjectBeanTask = new TaskRetrieveSubjectBean(subjectID);
        mSubjectBeanTask.execute();
    }

    /**
     * Logs both authentication outcomes and takes no other action.
     */
    public class AuthenticationListener implements SocialAuthenticationListener {

        @Override
        public void onAuthenticationCompleted() {
            Log.d(LOG_TAG, "on authentication completed!");
        }

        @Override
        public void onAuthenticationCancelled() {
            Log.d(LOG_TAG, "on authentication cancelled!");
        }
    };

    /**
     * One-shot listener for a pending like: it removes itself on either outcome, so a later
     * authentication does not replay this like.
     */
    private class SocialAuthLikeListener implements SocialAuthenticationListener {
        private CommentItemBean bean;
        private View view;

        public SocialAuthLikeListener(CommentItemBean bean, View view) {
            this.bean = bean;
            this.view = view;
        }

        @Override
        public void onAuthenticationCompleted() {
            mAuthManager.removeAuthenticationListener(this);
            likeCommentAsync(mActivity, bean, view);
        }

        @Override
        public void onAuthenticationCancelled() {
            mAuthManager.removeAuthenticationListener(this);
        }
    };

    /**
     * One-shot listener for a pending rating or reply: it removes itself first, then opens the
     * evaluation screen. A rating always uses comment id 0, a reply uses the stored id, and other
     * types are ignored.
     */
    private class SocialAuthEvaluateListener implements SocialAuthenticationListener {
        private EvaluateType evaluateType;
        private long commentId;

        public SocialAuthEvaluateListener(EvaluateType evaluateType, long commentId) {
            this.evaluateType = evaluateType;
            this.commentId = commentId;
        }

        @Override
        public void onAuthenticationCompleted() {
            mAuthManager.removeAuthenticationListener(this);

            if (this.evaluateType != null) {
                switch (this.evaluateType) {
                case RATING_TYPE:
                    mHomeListener.onEvaluationSelected(mTitle, mSubjectId, 0, evaluateType, mCategoryAbbrev);
                    break;

                case REPLY_TYPE:
                    mHomeListener.onEvaluationSelected(mTitle, mSubjectId, commentId, evaluateType, mCategoryAbbrev);
                    break;

                default:
                    break;
                }
            }
        }

        @Override
        public void onAuthenticationCancelled() {
            mAuthManager.removeAuthenticationListener(this);
        }
    };

    /**
     * Releases the authentication manager if one was created.
     */
    public void dispose() {
        if(mAuthManager != null) {
            mAuthManager.dispose();
        }
    }

    /**
     * Releases the authentication manager in the same way as dispose.
     */
    public void onDestroy() {
        if(mAuthManager != null) {
            mAuthManager.dispose();
        }
    }
}
