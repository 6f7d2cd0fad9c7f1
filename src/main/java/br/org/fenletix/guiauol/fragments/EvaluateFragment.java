package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.custom.CustomRatingBar;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.enums.EvaluateType;
import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.enums.SocialType;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.listener.HomePhoneListener;
import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.manager.CommentManager;
import br.org.fenletix.guiauol.manager.SharedPreferencesManager;
import br.org.fenletix.guiauol.manager.bean.SocialUserBean;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationStatus;
import br.org.fenletix.guiauol.manager.social.SocialManager;
import br.org.fenletix.guiauol.model.business.metrics.track.EvaluateMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.EvaluateUserActionsMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.image.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Class that renders the evaluate comments view
 */
public class EvaluateFragment extends DialogFragment implements Observer,
        EvaluateResultFragment.ClickCallback {

    private static final String TAG = EvaluateFragment.class.getSimpleName();

    protected HomePhoneListener mHomePhoneListener;

    protected HomeTabletListener mHomeTabletListener;

    // Root View
    private View mRootAppsView = null;

    // Title
    private String mTitle = null;

    // Title view
    private TextView mTitleView = null;

    // Evaluate edit text
    private EditText mEvaluateText = null;

    // Evaluate rating container
    private LinearLayout mEvaluateRatingContainer = null;

    // Evaluate rating
    private CustomRatingBar mEvaluateRating = null;

    // Evaluate facebook switcher
    private ToggleButton mFacebookSwitcher = null;

    // Evaluate twitter switcher
    private ToggleButton mTwitterSwitcher = null;

    // Button to publish
    private Button mPublishEvaluate = null;


    // Progress Dialog
    private ProgressDialog mProgressDialog = null;

    // Evaluate user avatar
    private ImageView mEvaluateAvatar = null;

    // Evaluate social avatar
    private ImageView mEvaluateSocialAvatar = null;

    // Flag to control authentication status
    private boolean isFacebookLogged = false;

    // Flag to control authentication status
    private boolean isTwitterLogged = false;

    // Instance of social status
    private SocialAuthenticationStatus mSocialStatus = null;

    // Type of evaluate
    private EvaluateType mEvaluateType = null;

    // Id of the evaluated subject
    private long mSubjectId;

    // Id of the parent object
    private long mParentId;

    // Category abrev
    private String mCategoryAbrev = null;

    // Fragment manager
    protected FragmentManager mFragmentManager = null;

    // DialogFragmentReference
    private DialogFragment mResultDialog = null;

    /**
     * Constructor
     *
     */
    public EvaluateFragment() {

    }

    /**
     * Constructor
     *
     * @param title
     *            Title of the content
     * @param subjectId
     *            Id of the evaluated subject
     * @param parentId
     *            Id of the parent
     * @param type
     *            Type of the evaluation
     * @param category
     *            Category abreviation
     */
    public EvaluateFragment(String title, long subjectId, long parentId, EvaluateType type,
                            String category) {
        // These values are held only in fields and not in an arguments bundle.
        this.mEvaluateType = type;
        this.mTitle = title;
        this.mSubjectId = subjectId;
        this.mParentId = parentId;
        this.mCategoryAbrev = category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // verifyCurrentStatus registers with this status object and asks it to refresh.
        this.mSocialStatus = SocialAuthenticationStatus.getInstance();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mFragmentManager = getFragmentManager();
        try {
            if (activity instanceof HomePhoneListener) {
                this.mHomePhoneListener = (HomePhoneListener) activity;
            } else {
                // Any activity that is not a HomePhoneListener is cast to HomeTabletListener.
                // Exactly one of the two listener fields ends up set, and finish() and
                // onPostExecute pick the phone or tablet path by checking which one is non-null.
                // The tablet path shows this fragment as a dialog with no title bar.
                this.mHomeTabletListener = (HomeTabletListener) activity;
                setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement HomeListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d(TAG, "+ onCreateView.");

        // attachToRoot is false because the fragment system attaches the returned view itself.
        this.mRootAppsView = inflater.inflate(R.layout.fragment_evaluate_rating,
                container, false);

        mapEvaluateComponents(this.mRootAppsView);
        switchType(this.mEvaluateType);

        // Retaining the instance keeps fields set by the argument constructor, such as mSubjectId
        // and mTitle, across activity recreation.
        setRetainInstance(true);

        return this.mRootAppsView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen metric is sent on every onStart, but only when the abbreviation maps to a
        // category. A null category sends nothing.
        String category = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbrev);
        if (category != null) {
            UOLMetricsTrackerManager.getInstance().sendTrack(new EvaluateMetricsTrack(category, mTitle));
        }
    }

    @Override
    public void onResume() {
        // Verify the social authentication status
        verifyCurrentStatus(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stop observing and close the dialog; onResume registers and shows them again.
        this.mSocialStatus.deleteObserver(this);
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // On the tablet this is a retained dialog: it closes with its view, and no dismiss message
        // may then pop it once the new activity shows it again.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Method to request the sn login from application
     *
     * @param sn
     *            Type of social network
     */
    private void requestLogin(final int sn) {

        // Create the new thread
        Thread requestServer = new Thread(new Runnable() {
            public void run() {
                // Request login
                Context context = getActivity();
                // getActivity() is read when the worker thread runs, not when requestLogin is
                // called.
                SocialManager.requestSNLogin(sn, context, "auth");
            }
        });

        // Start the thread
        requestServer.start();

    }

    /**
     * Method that shows or hides the rating container according to the type
     *
     * @param evaluateType
     *            The evaluate type
     */
    private void switchType(EvaluateType evaluateType) {

        if (evaluateType != null) {
            if (evaluateType.equals(EvaluateType.RATING_TYPE)) {
                this.mEvaluateRatingContainer.setVisibility(View.VISIBLE);
            } else {
                this.mEvaluateRatingContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Method that maps the evaluate components to inflate the views
     *
     * @param rootView
     *            The root view to render
     * @return True if map is successful
     */
    public boolean mapEvaluateComponents(View rootView) {

        // Mapping status
        boolean mappingSuccess = true;

        // Verify the title
        View titleChild = rootView.findViewById(R.id.evaluate_title);
        // A missing or mistyped view marks mapping as failed, but mapping continues so the
        // remaining fields are still set.
        if (titleChild != null && titleChild instanceof TextView) {
            this.mTitleView = (TextView) titleChild;
            this.mTitleView.setText(this.mTitle);
        } else {
            mappingSuccess = false;
        }

        // Verify the text
        View textChild = rootView.findViewById(R.id.evaluate_publish_text);
        if (textChild != null && textChild instanceof EditText) {
            this.mEvaluateText = (EditText) textChild;
        } else {
            mappingSuccess = false;
        }

        // Verify the avatar
        View avatarChild = rootView.findViewById(R.id.evaluate_publish_avatar);
        if (avatarChild != null && avatarChild instanceof ImageView) {
            this.mEvaluateAvatar = (ImageView) avatarChild;
        } else {
            mappingSuccess = false;
        }

        // Verify the social avatar
        View socialAvatarChild = rootView
                .findViewById(R.id.evaluate_publish_social_avatar);
        if (socialAvatarChild != null && socialAvatarChild instanceof ImageView) {
            this.mEvaluateSocialAvatar = (ImageView) socialAvatarChild;
        } else {
            mappingSuccess = false;
        }

        // Verify the rating
        View ratingChild = rootView.findViewById(R.id.evaluate_rating);
        if (ratingChild != null && ratingChild instanceof CustomRatingBar) {
            this.mEvaluateRating = (CustomRatingBar) ratingChild;
        } else {
            mappingSuccess = false;
        }

        // Verify the facebook switcher
        View facebookChild = rootView
                .findViewById(R.id.evaluate_facebook_switcher);
        if (facebookChild != null && facebookChild instanceof ToggleButton) {
            this.mFacebookSwitcher = (ToggleButton) facebookChild;
            this.mFacebookSwitcher.setOnCheckedChangeListener(onFacebookSwitchChange);
        } else {
            mappingSuccess = false;
        }

        // Verify the twitterSwitcher
        View twitterChild = rootView
                .findViewById(R.id.evaluate_twitter_switcher);
        if (twitterChild != null && twitterChild instanceof ToggleButton) {
            this.mTwitterSwitcher = (ToggleButton) twitterChild;
            this.mTwitterSwitcher.setOnCheckedChangeListener(onTwitterSwitchChange);
        } else {
            mappingSuccess = false;
        }

        // Verify the publish
        View publishChild = rootView.findViewById(R.id.evaluate_button_publish);
        if (publishChild != null && publishChild instanceof Button) {
            this.mPublishEvaluate = (Button) publishChild;
            this.mPublishEvaluate.setOnClickListener(mEvaluatePublishListener);
        } else {
            mappingSuccess = false;
        }

        // Map the container
        View ratingLayoutChild = rootView
                .findViewById(R.id.evaluate_rating_layout);
        if (ratingLayoutChild != null
                && ratingLayoutChild instanceof LinearLayout) {
            this.mEvaluateRatingContainer = (LinearLayout) ratingLayoutChild;
        } else {
            mappingSuccess = false;
        }

        // getUserAvatar runs only when every view was found, because it writes to mEvaluateAvatar
        // and mEvaluateSocialAvatar.
        if (mappingSuccess) {
            getUserAvatar();
        }

        return mappingSuccess;
    }

    /**
     * Method to get the avatar for the current user
     *
     */
    private void getUserAvatar() {

        Activity activity = getActivity();

        // The avatar and badge follow the network stored under "lastLoginSource". When no user row
        // matches, both image views keep their layout defaults.
        String source = SharedPreferencesManager.readPreferenceString(activity, "lastLoginSource");

        DatabaseManager manager = DatabaseManager.getInstance(activity);

        SocialUserBean userBean = manager.selectByNetworkSource(source);

        // Verify if the userBean is not null
        if (userBean != null) {

            if (UtilString.isStringNotEmpty(userBean.getAvatarUrl())) {

                // Get the image loader
                ImageLoader imgLoader = ImageLoader.getInstance(activity);

                // Set the image url to the image view
                imgLoader.displayImage(userBean.getAvatarUrl(), this.mEvaluateAvatar);
            }

            if (UtilString.isStringNotEmpty(userBean.getSocialNetwork())) {

                String social = userBean.getSocialNetwork();

                if (social.equals(SocialType.UOL.getName())) {
                    this.mEvaluateSocialAvatar
                            .setBackgroundResource(R.drawable.ic_social_uol);
                } else if (social.equals(SocialType.FACEBOOK.getName())) {
                    this.mEvaluateSocialAvatar
                            .setBackgroundResource(R.drawable.ic_social_facebook);
                } else if (social.equals(SocialType.TWITTER.getName())) {
                    this.mEvaluateSocialAvatar
                            .setBackgroundResource(R.drawable.ic_social_twitter);
                } else {
                    // An unrecognized network name hides the badge but keeps its space, because it
                    // uses INVISIBLE rather than GONE.
                    this.mEvaluateSocialAvatar.setVisibility(View.INVISIBLE);
                }

            }

        }

    }

    /**
     * Method that verifies the values
     *
     * @return True if can continue
     */
    private boolean verifyValues() {

        // Values status
        boolean valuesOk = false;
        if (this.mEvaluateText != null && this.mEvaluateRating != null) {

            // Get the values
            String comment = mEvaluateText.getText().toString();
            // getRating() returns a float, and the cast truncates it. For example, a rating of 0.5
            // becomes 0 and fails the rate > 0 check.
            int rate = (int) this.mEvaluateRating.getRating();

            // This accepts text or a rating. The publish button instead requires both (a reply
            // only its text), through verifyTextValue and verifyRatingValue.
            if (UtilString.isStringNotEmpty(comment) || rate > 0) {
                valuesOk = true;
            }
        }

        return valuesOk;
    }

    private boolean verifyRatingValue() {
        // A reply hides the rating, so it needs none.
        boolean valuesOk = EvaluateType.REPLY_TYPE.equals(this.mEvaluateType);
        if (mEvaluateRating != null) {

            int rate = (int) this.mEvaluateRating.getRating();

            if (rate > 0) {
                valuesOk = true;
            }
        }

        return valuesOk;
    }

    private boolean verifyTextValue() {
        boolean valuesOk = false;
        if (this.mEvaluateText != null) {

            // Get the values
            String comment = mEvaluateText.getText().toString();

            if (UtilString.isStringNotEmpty(comment)) {
                valuesOk = true;
            }
        }

        return valuesOk;
    }

    /**
     * Method that reads the values from the edit text, rating view and
     * switchers and publishes the message
     */
    private void prepareToPublish() {

        // Get the values
        String evaluateText = mEvaluateText.getText().toString();
        // The truncated int is widened to long by publishMessage's rating parameter.
        int ratingValue = (int) this.mEvaluateRating.getRating();

        final ArrayList<SocialNetworkType> socialNetworks = new ArrayList<>();

        // UOLK is always included. Facebook and Twitter are added only when their switch is
        // checked and the last update() confirmed the login. A checked switch without a confirmed
        // login is left out without notice.
        socialNetworks.add(SocialNetworkType.UOLK);

        if (mFacebookSwitcher.isChecked() && isFacebookLogged) {
            socialNetworks.add(SocialNetworkType.FACEBOOK);
        }

        if (mTwitterSwitcher.isChecked() && isTwitterLogged) {
            socialNetworks.add(SocialNetworkType.TWITTER);
        }

        publishMessage(evaluateText, ratingValue, socialNetworks);
    }

    /**
     * Method that publish the message
     *
     * @param message           Message to be published
     * @param rating            Rating to published
     * @param socialNetworks    Social Network
     */
    private void publishMessage(final String message,
                                final long rating,
                                final ArrayList<SocialNetworkType> socialNetworks) {

        final Context context = getActivity();

        // Create a new async task
        AsyncTask<Void, Void, Boolean> publishMessageTask = new AsyncTask<Void, Void, Boolean>() {

            // This is written in doInBackground and read in onPostExecute. AsyncTask makes
            // background writes visible to onPostExecute.
            private boolean mAuthError = false;

            @Override
            protected void onPreExecute() {

                // The dialog is not cancelable, so the screen stays blocked until onPostExecute
                // dismisses it.
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setMessage(getString(R.string.eval_send_message));
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {

                boolean commentOk = false;
                try {
                    SharedPreferencesManager.readPreferenceString(context,
                            "lastLoginToken");
                    String source = SharedPreferencesManager.readPreferenceString(context,
                            "lastLoginSource");

                    // Authentication info is requested again before every send. A null user sets
                    // mAuthError, and onPostExecute then opens the login instead of a result
                    // dialog.
                    SocialUserBean userBean = SocialManager.requestUserAuthenticationInfo(
                            context, SocialNetworkType.convert(source));

                    if (userBean != null) {
                        mAuthError = false;

                        // Send the comment
                        commentOk = CommentManager.sendCommentMessage(
                                context, mSubjectId, mParentId, message, rating,
                                socialNetworks, socialNetworks, userBean.getToken(), mCategoryAbrev);

                    } else {
                        mAuthError = true;
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return commentOk;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                mProgressDialog.dismiss();
                if (mAuthError) {
                    HomeListener listener;
                    if (mHomePhoneListener != null) {
                        listener = mHomePhoneListener;
                    } else {
                        listener = mHomeTabletListener;
                    }
                    // Force the login again
                    listener.onLoginSelected(Constants.LoginMode.ALL, false);
                } else {

                    // The string is the dialog kind passed to EvaluateResultFragment.newInstance.
                    // That fragment's buttons come back through closeAction and tryAgainAction.
                    String s = result ? "successDialog" : "errorDialog";

                    mResultDialog = EvaluateResultFragment.newInstance(s, EvaluateFragment.this);
                    mResultDialog.show(getFragmentManager(), "NoticeDialog");
                }
                super.onPostExecute(result);
            }
        };
        publishMessageTask.execute();
    }

    /**
     * Method that finishes the dialog or fragment
     *
     */
    private void finish() {
        // This acts only while the fragment is visible. The phone layout pops the back stack and
        // the tablet layout dismisses the dialog.
        if(isVisible()) {
            if (this.mHomePhoneListener != null)
                this.mFragmentManager.popBackStack();
            else if (this.mHomeTabletListener != null)
                this.getDialog().dismiss();
        }
    }

    /**
     * Method that verifies the current status
     *
     * @param context
     *            Context
     */
    private void verifyCurrentStatus(Context context) {

        // Create a new Progress Dialog
        this.mProgressDialog = new ProgressDialog(context);
        this.mProgressDialog.setIndeterminate(true);
        this.mProgressDialog.setMessage(context.getResources().getString(
                R.string.str_social_searching));
        this.mProgressDialog.setCancelable(false);
        this.mProgressDialog.show();

        // Add the observer
        this.mSocialStatus.addObserver(this);

        // Request a new social network status verifier
        this.mSocialStatus.updateSocialStatus(context);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object data) {
        // Dismiss the progress dialog
        this.mProgressDialog.dismiss();
        // The observer is removed on its first notification, so each verifyCurrentStatus call
        // handles exactly one update. The next onResume registers it again.
        this.mSocialStatus.deleteObserver(this);

        // Both flags are cleared before the list is read, so a network that is no longer
        // authenticated reads as logged out.
        this.isTwitterLogged = false;
        this.isFacebookLogged = false;

        // Read the list of social network
        List<SocialNetworkType> socialList = this.mSocialStatus
                .getSocialAuthenticated();

        // Iterate over the list to set the social network authentication status
        for (SocialNetworkType socialNetworkType : socialList) {

            if (socialNetworkType.equals(SocialNetworkType.FACEBOOK)) {
                this.isFacebookLogged = true;
            }

            else if (socialNetworkType.equals(SocialNetworkType.TWITTER)) {
                this.isTwitterLogged = true;
            }

        }

        // Set the switchers
        mTwitterSwitcher.setChecked(this.isTwitterLogged);
        mFacebookSwitcher.setChecked(this.isFacebookLogged);
        // This re-enables publishing, which the switch listeners disable while a login is pending.
        mPublishEvaluate.setEnabled(true);
    }

    @Override
    public void closeAction(boolean close) {
        if (mResultDialog != null) {
            mResultDialog.dismiss();
        }
        // When close is false, only the result dialog is dismissed and the evaluation screen stays
        // open.
        if (close) {
            this.finish();
        }
    }

    @Override
    public void tryAgainAction() {
        if (mResultDialog != null) {
            mResultDialog.dismiss();
        }
        // Trying again re-reads the current text, rating and switches instead of reusing the
        // values from the first attempt.
        prepareToPublish();
    }

    /**
     * Element charged with listening for actions of Facebook.
     */
    private CompoundButton.OnCheckedChangeListener onFacebookSwitchChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            Log.d(TAG, "Facebook, checked changed: " + isChecked);

            EvaluateUserActionsMetricsTrack.EvaluateUserAction action = isChecked ?
                    EvaluateUserActionsMetricsTrack.EvaluateUserAction.ENABLE :
                    EvaluateUserActionsMetricsTrack.EvaluateUserAction.DISABLE;
            UOLMetricsTrackerManager.getInstance().sendTrack(
                    new EvaluateUserActionsMetricsTrack(action,
                            buttonView.getContext().getString(R.string.config_social_facebook)));

            // Turning a switch on without a confirmed login disables publishing until update()
            // runs again.
            if (isChecked && !isFacebookLogged) {
                mPublishEvaluate.setEnabled(false);
                // 1 identifies the Facebook login
                requestLogin(1);
            }
        }
    };

    /**
     * Element charged with listening for actions of Twitter.
     */
    private CompoundButton.OnCheckedChangeListener onTwitterSwitchChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            Log.d(TAG, "Twitter, checked changed: " + isChecked);

            EvaluateUserActionsMetricsTrack.EvaluateUserAction action = isChecked ?
                    EvaluateUserActionsMetricsTrack.EvaluateUserAction.ENABLE :
                        EvaluateUserActionsMetricsTrack.EvaluateUserAction.DISABLE;
            UOLMetricsTrackerManager.getInstance().sendTrack(
                    new EvaluateUserActionsMetricsTrack(action,
                            buttonView.getContext().getString(R.string.config_social_twitter)));

            if (isChecked && !isTwitterLogged) {
                mPublishEvaluate.setEnabled(false);
                // 5 identifies the Twitter login
                requestLogin(5);
            }
        }
    };

    /**
     * Listener for the publish comment button
     */
    private View.OnClickListener mEvaluatePublishListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d(TAG, "mEvaluatePublishListener, clickListener");

            // Hide the keyboard
            if (getActivity() != null) {
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                if (mEvaluateText != null && inputManager != null) {
                    inputManager.hideSoftInputFromWindow(mEvaluateText
                            .getWindowToken(), 0);
                }
            }

            // Verify the text and the rating
            if (verifyTextValue() && verifyRatingValue()) {
                prepareToPublish();
            } else if (verifyTextValue() && !verifyRatingValue()) {
                mResultDialog = EvaluateResultFragment.newInstance("emptyRatingDialog", EvaluateFragment.this);
                mResultDialog.show(getFragmentManager(), "NoticeDialog");
            } else if (!verifyTextValue() && verifyRatingValue()) {
                mResultDialog = EvaluateResultFragment.newInstance("emptyTextDialog", EvaluateFragment.this);
                mResultDialog.show(getFragmentManager(), "NoticeDialog");
            } else {
                mResultDialog = EvaluateResultFragment.newInstance("emptyDialog", EvaluateFragment.this);
                mResultDialog.show(getFragmentManager(), "NoticeDialog");
            }
        }
    };
}
