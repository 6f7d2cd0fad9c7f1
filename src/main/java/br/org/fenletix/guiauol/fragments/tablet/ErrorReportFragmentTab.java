package br.org.fenletix.guiauol.fragments.tablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.model.business.metrics.track.HelpAndTipsMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilsConfig;
import br.org.fenletix.guiauol.views.ErrorReportView;
import br.org.fenletix.guiauol.views.ErrorReportViewListener;

import java.net.URLEncoder;

/**
 * Fragment that shows the error report form on the tablet layout.
 * 
 */
public class ErrorReportFragmentTab extends Fragment implements ErrorReportViewListener {

    /**
     * Log tag identifier.
     */
    private static final String LOG_TAG = ErrorReportFragmentTab.class.getSimpleName();
    
    /**
     * Title of the item selected to report an error.
     */
    private String mTitle = null;

    /**
     * Current category selected to report an error.
     */
    private String mCategory = null;

    /**
     * Current url to be reported.
     */
    private String mGuiaUolURL = null;

    /**
     * Web view component to show to the user to fill the form.
     */
    private ErrorReportView mWebView = null;

    /**
     * Current activity context.
     */
    private Context mContext;

    /**
     * Manager to list the fragments.
     */
    private FragmentManager mFragmentManager;

    /**
     * Listener to catch the tablet user events.
     */
    private HomeTabletListener mHomeListener;

    /**
     * Dialog to show while the info is being sent.
     */
    private ProgressDialog mProgressDialog = null;

    /**
     * Dialog component to show any information popup.
     */
    private Dialog mDialog = null;

    /**
     * Progress url loading
     */
    private ProgressBar mUrlLoading = null;

    /**
     * Constructor for the error report fragment for the tablet view.
     * 
     * @param title
     *            String with the title of the url been reported.
     * @param category
     *            The category id of it.
     * @param guiaUolURL
     *            The guiaolurls of this current attraction.
     */
    public ErrorReportFragmentTab(String title, String category, String guiaUolURL) {
        // setRetainInstance keeps these fields across configuration changes, and
        // onSaveInstanceState writes them to a Bundle for a restored process.
        Log.d(LOG_TAG, "Title: [" + title + "] category: [" + category + "] guiaUolUrl: [" + guiaUolURL + "]");
        mTitle = title;
        mCategory = category;
        mGuiaUolURL = guiaUolURL;

    }

    /**
     * Empty constructor
     */
    public ErrorReportFragmentTab() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && mGuiaUolURL == null) {
            mTitle = savedInstanceState.getString("title");
            mCategory = savedInstanceState.getString("category");
            mGuiaUolURL = savedInstanceState.getString("guiaUolUrl");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", mTitle);
        outState.putString("category", mCategory);
        outState.putString("guiaUolUrl", mGuiaUolURL);
    }

    /**
     * Special method to create the view to this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(LOG_TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_report_error, container, false);
        // The instance is retained, but the view is inflated again and the form URL reloaded on
        // every onCreateView.
        setRetainInstance(true);

        bindViews(view);

        if (mWebView != null) {
            mWebView.setErrorReportViewListener(this);
            // The listener is set before loading so that onPageFinished and the dialog callbacks
            // reach this fragment.
            mWebView.loadUrl(buildURL());
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mContext = activity;

        mFragmentManager = getFragmentManager();

        // get the home listener of the main screen
        try {
            mHomeListener = (HomeTabletListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement HomeListener");
        }

    }

    /**
     * Bind the view components that need to interact outside the web view.
     * 
     * @param view
     *            the root view to this screen / fragment.
     */
    private void bindViews(View view) {
        mWebView = (ErrorReportView) view.findViewById(R.id.web_view_report_error);
        mUrlLoading = (ProgressBar) view.findViewById(R.id.url_loading_progress);
        // The layout must contain R.id.city. This frame acts as the close button for the report
        // screen.
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.city);
        frameLayout.setOnClickListener(new OnClickListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        // send the metrics track
        UOLMetricsTrackerManager.getInstance().sendTrack(
                new HelpAndTipsMetricsTrack());
    }

    @Override
    public void onResume() {

        // Clears a sending dialog left showing across a stop and restart.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        super.onResume();
    }

    @Override
    public void onPageFinished(ErrorReportView view, String url) {
        if (mUrlLoading != null) {
            mUrlLoading.setVisibility(View.GONE);
        }

        if (mWebView != null) {
            mWebView.requestFocus(View.FOCUS_DOWN);
        }

    }

    /**
     * Clears the stack of the Report Error and close it.
     */
    @Override
    public void onReportErrorCompleted() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (mHomeListener != null) {
            mHomeListener.onCloseReportError();
        }
    }

    @Override
    public void showDialog(final int dialogId) {

        // The field is cleared first so that, for an unknown id, onStop does not dismiss an older
        // dialog.
        this.mDialog = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String title = null;
        String message = null;

        // Ids 2 and 5 share the e-mail message. Any other id returns without showing a dialog.
        switch (dialogId) {

            // invalid name
            case 4:
                title = mContext.getString(R.string.error_dialog_title);
                message = mContext.getString(R.string.error_dialog_invalid_name);
                break;
            // invalid e-mail
            case 2:
            case 5:
                title = mContext.getString(R.string.error_dialog_title);
                message = mContext.getString(R.string.error_dialog_invalid_email);
                break;
            // invalid description
            case 3:
                title = mContext.getString(R.string.error_dialog_title);
                message = mContext.getString(R.string.error_dialog_invalid_description);
                break;
            // message sent successfully
            case 1:
                // On success the sending progress dialog is closed before the result is shown.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                title = mContext.getString(R.string.error_dialog_sucess_title);
                message = mContext.getString(R.string.error_dialog_sucess_description);
                break;

            default:
                return;
        }

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton(R.string.error_dialog_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Only the success dialog closes the report screen on confirm. Validation errors
                // leave the form open for correction.
                if (dialogId == 1) {
                    ErrorReportFragmentTab.this.onReportErrorCompleted();
                }
                dialog.dismiss();
            }
        });

        // The dialog cannot be cancelled, so the button is the only way out. For success, this
        // guarantees onReportErrorCompleted runs.
        builder.setCancelable(false);

        this.mDialog = builder.create();
        this.mDialog.setCancelable(false);
        this.mDialog.show();

    }

    @Override
    public void onStop() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // Open dialogs are dismissed on stop so they are not left attached to a stopped activity's
        // window.
        if (mDialog != null && mDialog.isShowing())
            this.mDialog.dismiss();

        super.onStop();
    }

    @Override
    public void showProgressDialog() {
        // This dialog cannot be cancelled. It is closed only by success, completion, onResume or
        // onStop.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getString(R.string.error_dialog_sending_message));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Listener that closes the error report screen.
     * 
     */
    private class OnClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mHomeListener != null) {
                mHomeListener.onCloseReportError();
            }
        }
    }

    /**
     * Method to build the url to fill the information on the error report.
     * 
     * @return a string with the url formatted.
     */
    private String buildURL() {

        String requestURL = String.format("?titulo=%s&tela=%s&urlguiauol=%s&plataforma=%s", URLEncoder.encode(String.valueOf(mTitle)), URLEncoder.encode(String.valueOf(mCategory)), URLEncoder.encode(mGuiaUolURL), "android");
        // The query begins with '?', so the configured "report-error-tablet" base must not carry a
        // query of its own.
        return UtilsConfig.getConfigURL("report-error-tablet") + requestURL;
    }
}
