/*
 * Shows a login screen with email and password fields plus social-network buttons, hiding the
 * social section when the login mode is UOL_ONLY. The Enter button runs a LoginUol task, and its
 * result drives error dialogs, SN_AUTH_COMPLETE broadcasts and closing the screen. Each social
 * button starts a background thread that calls SocialManager.requestSNLogin. On resume,
 * verifyCurrentStatus asks the shared SocialAuthenticationStatus singleton to refresh; in ALL mode
 * it also registers this fragment as an observer behind a progress dialog, and update() finishes
 * once authenticated. A phone host pops the back stack, a tablet host dismisses the dialog, and
 * onDestroy cancels the task, unregisters and reports a cancel when not authenticated.
 */
package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.BrowseActivity;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.constants.Constants.LoginMode;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.enums.LoginResult;
import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.listener.HomePhoneListener;
import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.manager.ConfigSocialManager;
import br.org.fenletix.guiauol.manager.bean.SocialUserBean;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationStatus;
import br.org.fenletix.guiauol.manager.social.SocialManager;
import br.org.fenletix.guiauol.model.business.metrics.track.LoginMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.LoginUserActionsMetricsTrack;
import br.org.fenletix.guiauol.task.LoginUolAsyncTask;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * LoginFragment.java
 * Fragment for user login.
 * Can be used on social networks or on UOL.
 * 
 */
public class LoginFragment extends DialogFragment implements Observer
{
    /**
     * Fragment log tag.
     */
    private static final String LOG_TAG = LoginFragment.class.getSimpleName();
    
    /**
     *  Bundle Keys.
     */
    private static final String BUNDLE_KEY_EMAIL = "e_mail";
    /**
     * Together with the email key above, holds typed text that onSaveInstanceState stores only
     * when non-empty and makeUiReferences restores. The login-mode key lets onCreate recover
     * mLoginMode after the no-arg constructor left it null.
     */
    private static final String BUNDLE_KEY_PASSWORD = "password";
    private static final String BUNDLE_KEY_LOGIN_MODE = "login_mode";
    
    /**
     *  Error dialog IDs.
     */
    protected static final int DIALOG_ID_UOL_LOGIN_ERROR = 1;
    /**
     * IDs accepted by showDialog; any other value produces a dialog whose title and message are
     * both null.
     */
    protected static final int DIALOG_ID_UOL_LOGIN_WRONG_USER_PASSWORD = 2;
    protected static final int DIALOG_ID_UOL_LOGIN_TIMEOUT = 3;
    
    /**
     * Texts.
     */
    private TextView mTextTitle;
    private TextView mTextTitleDescription;
    private TextView mTextForgotPassword;
    private TextView mTextUseTerms;
    
    /**
     *  Fields.
     */
    private EditText mFieldEmail;
    private EditText mFieldPassword;
    
    /**
     *  Buttons.
     */
    private Button mButtonEnter;
    private Button mButtonFacebook;
    private Button mButtonTwitter;
    
    /**
     *  Sections.
     */
    private ViewGroup mGroupOther;
    
    /**
     * Root view.
     */
    private View mRootView;
    
    /**
     * Activity.
     */
    protected Activity mActivity;
    
    /**
     * Fragment manager.
     */
    private FragmentManager mFragmentManager;
    
    /**
     * AsyncTask to login into UOL.
     */
    private AsyncTask<Void, Void, LoginResult> mTaskLoginUol;
    
    /**
     * ProgressDialog Object.
     */
    private ProgressDialog mProgressDialog;
    
    /**
     * Boolean for verify status.
     */
    private boolean mIsToVerifyStatus = true;
    
    /**
     * Set a SocialAuthenticationStatus object.
     */
    private SocialAuthenticationStatus mSocialStatus;
    
    /**
     * Set Login Type.
     */
    private LoginMode mLoginMode;
    
    /**
     * HomeFragmentListener.
     */
    protected HomePhoneListener mHomePhoneListener;
    /**
     * onAttach sets one of these two listeners depending on the host, and finish() uses whichever
     * is non-null to choose between popping the back stack and dismissing the dialog.
     */
    protected HomeTabletListener mHomeTabletListener;
    
    /**
     * Empty constructor required for fragment re-construction.
     */
    public LoginFragment()
    {
    	// The system recreates the fragment through this constructor, so mLoginMode stays null
    	// here until onCreate reads it back from the saved state.
    	this.mProgressDialog = null;
    	this.mSocialStatus = null;
    	this.mIsToVerifyStatus = true;
    }
    
    /**
     * Constructor.
     * 
     * @param loginType - Login Type
     */
    public LoginFragment(LoginMode loginType)
    {
    	// Defaults to verifying the social status on every resume.
    	this.constructor(loginType, true);
    }
    
    /**
     * Constructor.
     * 
     * @param loginType - Login Type
     * @param isToVerifyStatus - whether the current status is verified on resume
     */
    public LoginFragment(LoginMode loginType, boolean isToVerifyStatus)
    {
    	this.constructor(loginType, isToVerifyStatus);
    }
    
    /**
     * Shared by both argument constructors so they set mode and verification flag the same way.
     */
    private void constructor(LoginMode loginMode, boolean isToVerifyStatus)
    {
        this.mLoginMode = loginMode;
        this.mIsToVerifyStatus = isToVerifyStatus;
    }
    
    /** 
     * Attach a Fragment listener for the parent Activity.
     * The activity must implement HomeListener.
     * 
     * @param Activity activity
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Cached for finish(), which pops this manager's back stack on phone hosts.
        this.mFragmentManager = getFragmentManager();
        this.mActivity = activity;
        
        try
        {
             // A phone host keeps the default style; any other host must implement
             // HomeTabletListener, is shown as a dialog and drops the title bar. A failed cast is
             // rethrown with a message naming the host.
             if (activity instanceof HomePhoneListener)
             {
                 this.mHomePhoneListener = (HomePhoneListener) activity;
             }
             else
             {
                 this.mHomeTabletListener = (HomeTabletListener) activity;
                 setStyle(DialogFragment.STYLE_NO_TITLE, 0);
             }
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement HomeListener");
        }
    }
    
    /**
     * Life Cycle: onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(LOG_TAG, "+ onCreate");
        
        super.onCreate(savedInstanceState);
        // The same singleton is observed by verifyCurrentStatus, read by update() and
        // doAuthBroadcast, and checked in onDestroy.
        this.mSocialStatus = SocialAuthenticationStatus.getInstance();
        
        // Restores the mode only when no constructor supplied it; makeUiReferences switches on
        // mLoginMode, so it has to be set before onCreateView runs.
        if (this.mLoginMode == null && savedInstanceState != null)
        {
            this.mLoginMode = (LoginMode) savedInstanceState.getSerializable(LoginFragment.BUNDLE_KEY_LOGIN_MODE);
        }
    }
    
    /**
     * Life Cycle: onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(LOG_TAG, "+ onCreateView.");
        
        // Inflate the layout for this fragment
        this.mRootView = inflater.inflate(R.layout.fragment_login, container, false);
        
        // Runs after the layout is inflated because every lookup goes through mRootView.
        this.makeUiReferences(savedInstanceState);
        
        // Guarantees fragment data persistence on configuration changes.
        setRetainInstance(true);
        
        return this.mRootView;
    }
    /**
     * Life Cycle: onStart.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        
        // The login metrics track is sent only when the database returns a list with no stored
        // users; a null list sends nothing.
        DatabaseManager dbManager = DatabaseManager.getInstance(getActivity());
        List<SocialUserBean> users = dbManager.selectAllUsers();
        
		if (users != null && users.isEmpty()) 
		{
        	UOLMetricsTrackerManager.getInstance().sendTrack(new LoginMetricsTrack());
		}
    }
    
    /**
     * Get all the references for all views on the Fragment.
     * 
     * @param savedInstanceState  
     *            The Bundle received from onCreate()
     * 
     */
    private void makeUiReferences(Bundle savedInstanceState)
    {
        // textfields
        this.mTextTitle  = (TextView) this.mRootView.findViewById(R.id.login_title);
        this.mTextTitleDescription  = (TextView) this.mRootView.findViewById(R.id.description);
        this.mFieldEmail = (EditText) this.mRootView.findViewById(R.id.login_email);
        this.mFieldPassword = (EditText) this.mRootView.findViewById(R.id.login_password);
        this.mTextForgotPassword  = (TextView) this.mRootView.findViewById(R.id.login_forgot_password_text);
        
        // buttons
        this.mButtonEnter = (Button) this.mRootView.findViewById(R.id.login_button_enter);
        
        // sections
        this.mGroupOther = (ViewGroup) this.mRootView.findViewById(R.id.login_other_section);
        
        this.mButtonFacebook = (Button) this.mRootView.findViewById(R.id.login_button_facebook);
        this.mButtonTwitter = (Button) this.mRootView.findViewById(R.id.login_button_twitter);
        
        // texts
        this.mTextUseTerms = (TextView) this.mRootView.findViewById(R.id.text_use_terms);
        
        // UOL_ONLY hides the social section and description and swaps in the UOL title; ALL and
        // any other mode keep the layout as inflated.
        switch (this.mLoginMode)
        {
			case UOL_ONLY:
				this.mGroupOther.setVisibility(View.GONE);
				this.mTextTitle.setText(getResources().getString(R.string.login_title_uol));
				this.mTextTitleDescription.setVisibility(View.GONE);	
				break;
			case ALL:
				break;
			default:
				break;
        }
        
        // set listeners
        this.mTextForgotPassword.setOnClickListener(new ForgotPasswordClickListener());
                
        this.mButtonEnter.setOnClickListener(new EnterClickListener());
        
        this.mButtonFacebook.setOnClickListener(new FacebookClickListener());
        this.mButtonTwitter.setOnClickListener(new TwitterClickListener());
        this.mTextUseTerms.setOnClickListener(new UseTermsClickListener());
        
        // The email and password keys are absent when the fields were empty at save time, so
        // nothing is restored for them.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.getString(LoginFragment.BUNDLE_KEY_EMAIL) != null)
            {
                this.mFieldEmail.setText(savedInstanceState.getString(LoginFragment.BUNDLE_KEY_EMAIL));
            }
            
            if (savedInstanceState.getString(LoginFragment.BUNDLE_KEY_PASSWORD) != null)
            {
                this.mFieldPassword.setText(savedInstanceState.getString(LoginFragment.BUNDLE_KEY_PASSWORD));
            }
        }
        
    }
    
    /**
     * Destroy.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // cancel(true) also asks for the running login work to be interrupted.
        if (this.mTaskLoginUol != null)
        {
            this.mTaskLoginUol.cancel(true);
        }
        
        // Removes the observer registered by verifyCurrentStatus; java.util.Observable ignores
        // removing an observer that was never added.
        this.mSocialStatus.deleteObserver(this);
        
        // Leaving without social authentication broadcasts SN_AUTH_COMPLETE with snAuthCancelled
        // true, so receivers learn the flow ended without login.
        if (!this.mSocialStatus.isSocialAuthenticated())
        {
        	Intent authIntent = new Intent("org.eldorado.guiauol.SN_AUTH_COMPLETE");
        	authIntent.putExtra("snAuthCancelled", true);
        	this.mActivity.sendBroadcast(authIntent);
        }
    }
    
    /**
     * Method call when this Fragment becomes visible.
     */
    @Override
    public void onResume()
    {
        // to verify status
        if (this.mIsToVerifyStatus)
        {
        	// The status check runs before super.onResume.
        	this.verifyCurrentStatus(getActivity());
        }
        
        super.onResume();
    }

    /**
     * Method call to store the Fragment state.
     *      
     * @param Bundle outState 
     *            The Bundle where the state must be stored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        
        // The login mode is saved every time; the email and password are saved only when
        // UtilString.isStringNotEmpty accepts their text.
        outState.putSerializable(LoginFragment.BUNDLE_KEY_LOGIN_MODE, this.mLoginMode);
        
        if ((this.mFieldEmail != null) && (this.mFieldEmail != null) && (this.mFieldEmail.getText() != null) && (UtilString.isStringNotEmpty(this.mFieldEmail.getText().toString()) == true))
        {
            outState.putString(LoginFragment.BUNDLE_KEY_EMAIL, this.mFieldEmail.getText().toString());
        }
        
        if ((this.mFieldPassword != null) && (this.mFieldPassword != null) && (this.mFieldPassword.getText() != null) && (UtilString.isStringNotEmpty(this.mFieldPassword.getText().toString()) == true))
        {
            outState.putString(LoginFragment.BUNDLE_KEY_PASSWORD, this.mFieldPassword.getText().toString());
        }
    }
    
    /**
     * Show a dialog according to the given ID.
     * ID's are the following:
     *    DIALOG_ID_UOL_LOGIN_ERROR   
     *    DIALOG_ID_UOL_LOGIN_WRONG_USER_PASSWORD
     *    DIALOG_ID_UOL_LOGIN_TIMEOUT
     * 
     * @param Integer with the dialog id
     */
    public void showDialog(int id) 
    {
    	// Filled by the switch below; the default case leaves both null.
    	String message  = null;
    	String title  = null;
        Context context = this.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        switch (id) 
        {
            case DIALOG_ID_UOL_LOGIN_ERROR:
                
                // Error and timeout texts come from ConfigSocialManager, while the wrong-password
                // texts come from app resources.
                title = ConfigSocialManager.getErrorAlertTitle();
                message = ConfigSocialManager.getErrorAlertMessage();
                break;
                
            case DIALOG_ID_UOL_LOGIN_WRONG_USER_PASSWORD:
                title = context.getString(R.string.login_error_title);
                message = context.getString(R.string.login_uol_failure);
                break;
                
            case DIALOG_ID_UOL_LOGIN_TIMEOUT:
                title = ConfigSocialManager.getTimeoutAlertTitle();
                message = ConfigSocialManager.getTimeoutAlertMessage();
                break;
                
            default:
                break;
        }     
        
        builder.setTitle(title);
        builder.setMessage(message);
        
        builder.setNeutralButton(R.string.word_ok, new DialogInterface.OnClickListener()
        {
           public void onClick(DialogInterface dialog, int id) 
           {
               dialog.dismiss();
           }
        });
        
        // The dialog cannot be cancelled with back; only the OK button dismisses it.
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Hide keyboard.
     */
    private void hideKeyboard() 
    {   
        // Hides the keyboard for the window of each input field.
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.mFieldEmail.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(this.mFieldPassword.getWindowToken(), 0);
    } 
    
    /**
     * Build an new thread to do a social networking authentication.
     * 
     * @param socialNetwork - Constant to identify social network that will be requested.
     */
    private void requestLogin(final int socialNetwork)
    {
    	this.requestLogin(socialNetwork, false);
    }
    
    /**
     * Build an new thread to do a social networking authentication.
     * 
     * @param socialNetwork - Constant to identify social network that will be requested.
     */
    private void requestLogin(final int socialNetwork, final boolean isToDelete)
    {
        // requestSNLogin runs off the UI thread; the context is read inside the thread, when it
        // starts, and isToDelete is forwarded unchanged.
        Thread requestServer = new Thread(new Runnable() 
        { 
            public void run() 
            {
                Context context = getActivity();

                SocialManager.requestSNLogin(socialNetwork, context, "login", isToDelete);
            }
        });
        
        // executes thread.
        requestServer.start();
    }
    
    /**
     * Turn Off the fragment and back to previous fragment.
     */
    private void finish()
    {
        // Does nothing when the fragment is not visible; otherwise closes it the way its host
        // shows it.
        if (this.isVisible() == true)
        {
            if (this.mHomePhoneListener != null)
            {
                this.mFragmentManager.popBackStack();
            }
            else if (this.mHomeTabletListener != null)
            {
                this.getDialog().dismiss();
            }
        }
    }
    
    /**
     * Verify current status and goes back to previous fragment when authenticated.
     * @param context - Context
     */
    private void verifyCurrentStatus(Context context)
    {	
    	// In ALL mode a non-cancelable progress dialog is shown and the observer is registered
    	// before the refresh, so a notification raised during updateSocialStatus still reaches
    	// update(). Other modes refresh without waiting for a result.
    	if (this.mLoginMode.equals(LoginMode.ALL))
    	{
	        // shows loading progress.
	        this.mProgressDialog = new ProgressDialog(context);
	
	        // set up loading progress.
	        this.mProgressDialog.setIndeterminate(true);
	        this.mProgressDialog.setMessage(context.getResources().getString(R.string.str_social_searching)); 
	        this.mProgressDialog.setCancelable(false);
	        this.mProgressDialog.show();
	        
	        this.mSocialStatus.addObserver(this);
	        this.mSocialStatus.updateSocialStatus(context);
    	}
    	else
    	{
    		this.mSocialStatus.updateSocialStatus(context);
    	}
    }
    
    /**
     * Method call when the observable Object is updated.
     * 
     * @param observable - Observable object.
     * @param data - Notification data (unused).
     */
    public void update(Observable observable, Object data) 
    {
        // Reacts only to SocialAuthenticationStatus and dismisses the progress dialog on each such
        // notification; it closes and broadcasts success only when authenticated in ALL mode.
        if (observable instanceof SocialAuthenticationStatus)
        {
            this.mProgressDialog.dismiss();
            
            if ((this.mSocialStatus.isSocialAuthenticated()) && (this.mLoginMode.equals(LoginMode.ALL)))
            {
                this.finish();
                this.doAuthBroadcast(true);
            }
        }
    }
    
    /**
     * Do an authentication broadcast.
     * @param isSuccessfull - a boolean that say if the user request was success or not.
     * 
     */
	private void doAuthBroadcast(boolean isSuccessfull) 
	{
		// UOLK is used when no authenticated network is listed; otherwise the first list entry
		// wins, so for a list [A, B] the broadcast carries A's name.
		SocialNetworkType sNtype = SocialNetworkType.UOLK;
		Intent authIntent = new Intent("org.eldorado.guiauol.SN_AUTH_COMPLETE");
		if (this.mSocialStatus.getSocialAuthenticated() != null && this.mSocialStatus.getSocialAuthenticated().size() > 0)
		{
			sNtype = (SocialNetworkType) this.mSocialStatus.getSocialAuthenticated().get(0);
		}
		// Receivers get the network type name and the success flag as extras.
		authIntent.putExtra("snAuthNetworkType", sNtype.name());
		authIntent.putExtra("snAuthSuccessful", isSuccessfull);
		this.mActivity.sendBroadcast(authIntent);
	}
    
    /**
     * Listener for Use Terms click of the fragment.
     */
    private class UseTermsClickListener implements View.OnClickListener
	{
		
		@Override
		public void onClick(View v) 
		{
			// Records the terms tap, then opens the URL configured under "terms-of-service" in
			// BrowseActivity.
			UOLMetricsTrackerManager.getInstance().sendTrack(new LoginUserActionsMetricsTrack(LoginUserActionsMetricsTrack.LoginUserAction.USE_TERMS));
						
			BrowseActivity.openBrowserActivity(getActivity(), UtilsConfig.getConfigURL("terms-of-service"));
			hideKeyboard();
		}
		
	}

    /**
     * Listener for Twitter Button click of the fragment.
     */
    private class TwitterClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
        	// When verification was turned off, the first click turns it back on and passes true
        	// as isToDelete; later clicks call the one-argument form, which passes false. The
        	// value 5 is the network identifier given to SocialManager.
        	if (!mIsToVerifyStatus)
        	{
        		mIsToVerifyStatus = true;
        		requestLogin(5, mIsToVerifyStatus);
        	}
        	else
        	{
        		requestLogin(5);
        	}
            
            hideKeyboard();
        }
    }
    
    /**
     * Listener for Facebook Button click of the fragment.
     */
    private class FacebookClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
        	if (!mIsToVerifyStatus)
        	{
        		mIsToVerifyStatus = true;
        		// Same flow as the Twitter listener, with 1 as the network identifier.
        		requestLogin(1, mIsToVerifyStatus);
        	}
        	else
        	{
        		requestLogin(1);
        	}
            
            hideKeyboard();
        }
    }    
    
    /**
     * Listener for Enter Button click of the fragment.
     */
    private class EnterClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
        	// The task reads the field text at click time, and its reference is kept so onDestroy
        	// can cancel it.
        	UOLMetricsTrackerManager.getInstance().sendTrack(new LoginUserActionsMetricsTrack(LoginUserActionsMetricsTrack.LoginUserAction.CONNECT_UOL));
        	
            // start login.
            mTaskLoginUol = new LoginUol(getActivity(), 
                    mFieldEmail.getText().toString(), 
                    mFieldPassword.getText().toString()).execute();
            
            hideKeyboard();
        }
    }
    
    /**
     * Listener for Forgot Password click of the fragment.
     */
    private class ForgotPasswordClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Opens the URL configured under "lost-password" in BrowseActivity.
            BrowseActivity.openBrowserActivity(getActivity(), UtilsConfig.getConfigURL("lost-password"));
            hideKeyboard();
        }
    }
    
    
    /**
     * AsyncTask for UOL login.
     */
    private class LoginUol extends LoginUolAsyncTask
    {
        /**
         * Passes the context and credentials unchanged to LoginUolAsyncTask.
         */
        public LoginUol(Context context, String user, String password) 
        {
            super(context, user, password);
        }
        
        /**
         * Method executed after the login operation, executed in UI Thread.
         */
        @Override
        protected void updateResultOnUI(LoginResult loginSuccess)
        {
            // On SUCCESS in ALL mode, closing is left to update() after the status refresh
            // confirms authentication. In other modes it shows a toast, broadcasts
            // UPDATE_SOCIAL_UI, refreshes the status without observing and closes at once.
            switch (loginSuccess)
            {
                case SUCCESS: 
                {
                    if (mLoginMode.equals(LoginMode.ALL))
                    {
                    	verifyCurrentStatus(mContext.get());
                    }
                    else
                    {
	                	// show toast
	                    Toast.makeText(getActivity(), getResources().getString(R.string.login_uol_success), Toast.LENGTH_SHORT).show();
	                    
	                    Intent intent = new Intent();
	                    intent.setAction("br.org.fenletix.guiauol.UPDATE_SOCIAL_UI");
	                    getActivity().sendBroadcast(intent);
	                    
	                    verifyCurrentStatus(mContext.get());
	                    
	                    // and goes back immediately.
	                    finish();
                    }
                    
                    break;
                }
                
                // Each error result shows its dialog and broadcasts SN_AUTH_COMPLETE with
                // snAuthSuccessful false.
                case ERROR_UNKNOWN: 
                {
                    showDialog(DIALOG_ID_UOL_LOGIN_ERROR);
                    doAuthBroadcast(false);
                    break;
                }
                
                case ERROR_WRONG_EMAIL_PASSWORD: 
                {
                    showDialog(DIALOG_ID_UOL_LOGIN_WRONG_USER_PASSWORD);
                    doAuthBroadcast(false);
                    break;
                }
             
                case ERROR_TIMEOUT:
                {
                    showDialog(DIALOG_ID_UOL_LOGIN_TIMEOUT);
                    doAuthBroadcast(false);
                    break;
                }
                
                // Any other result leaves the screen unchanged.
                default:
                    break;
            }
        }
    }
}
