/*
 * Shows a web form for reporting an error about a guide item and reacts to that form's callbacks
 * with dialogs and navigation. The title, category and item URL given to the constructor are
 * encoded into the query string of the configured report-error address, and onCreateView loads
 * that address in the web view. The web view calls back through the listener methods.
 * onPageFinished hides the spinner. showProgressDialog and showDialog give feedback while and
 * after sending. onReportErrorCompleted restores the banner and pops the back stack. mContext and
 * mFragmentManager are taken in onAttach, so the dialog and completion methods rely on the
 * fragment being attached first.
 */
package br.org.fenletix.guiauol.fragments.phone;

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
import android.widget.ProgressBar;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.model.business.metrics.track.ErrorReportMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilsConfig;
import br.org.fenletix.guiauol.views.ErrorReportView;
import br.org.fenletix.guiauol.views.ErrorReportViewListener;

import java.net.URLEncoder;

/**
 * Fragment class displayed on phone resolution to allow to report of an error
 * to UOL.
 */
public class ErrorReportFragmentPhone extends Fragment implements ErrorReportViewListener {

    private static final String LOG_TAG = ErrorReportFragmentPhone.class.getSimpleName();

    /**
     * Title, category and item URL from the constructor; they are written in onSaveInstanceState,
     * read back in onCreate and fed into buildURL.
     */
    private String mTitle;

    private String mCategory;

    private String mGuiaUolURL;

    private ProgressBar mUrlLoading;

    private ErrorReportView mWebView;

    private Context mContext;

    /**
     * Set by showProgressDialog; dismissed in onResume, onStop, onReportErrorCompleted and when
     * the success dialog opens.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Result dialog from showDialog; dismissed in onDestroyView so it does not outlive the
     * fragment's view.
     */
    private Dialog mDialog;

    private FragmentManager mFragmentManager;

    /**
     * Looked up on the activity in onStart; null when the activity layout has no banner view,
     * which every use checks for.
     */
    private View mBannerLayout;

    /**
     * Constructs a new instance to this class, using the page title, category
     * and link to the url on Guia UOL where this item is.
     * 
     * @param title String with the page title
     * @param category String with the category title
     * @param guiaUolUrl String with the url to the Guia UOL item where the error
     *            is being reported
     */
    public ErrorReportFragmentPhone(String title, String category, String guiaUolUrl) {
        Log.d(LOG_TAG, "Title: [" + title + "] category: [" + category + "] guiaUolUrl: [" + guiaUolUrl + "]");
        mTitle = title;
        mCategory = category;
        mGuiaUolURL = guiaUolUrl;
    }

    /**
     * Empty constructor
     */
    public ErrorReportFragmentPhone() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView");
        View root = inflater.inflate(R.layout.view_report_error, container, false);
        // Retaining the instance keeps the constructor fields across configuration changes, so
        // onCreate only has to fall back to the bundle when mGuiaUolURL is still null.
        setRetainInstance(true);
        bindViews(root);
        // The listener is set before loading, so callbacks from the first page reach this
        // fragment.
        if (mWebView != null) {
            mWebView.setErrorReportViewListener(this);
            mWebView.loadUrl(buildURL());
        }

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used to build every dialog in showDialog and showProgressDialog.
        mContext = activity;
        mFragmentManager = getFragmentManager();
    }

    private void bindViews(View view) {
        mWebView = (ErrorReportView) view.findViewById(R.id.web_view_report_error);
        mUrlLoading = (ProgressBar) view.findViewById(R.id.url_loading_progress);
    }

    @Override
    public void onStart() {
        // The banner stays hidden for as long as this screen is up. It is shown again in onStop
        // and in onReportErrorCompleted.
        mBannerLayout = getActivity().findViewById(R.id.banner);
        if (mBannerLayout != null) {
            mBannerLayout.setVisibility(View.GONE);
        }
        UOLMetricsTrackerManager.getInstance().sendTrack(new ErrorReportMetricsTrack());
        super.onStart();
    }

    @Override
    public void onResume() {
        // A progress dialog still showing when the fragment comes back to the foreground is closed
        // rather than left up.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mBannerLayout != null) {
            mBannerLayout.setVisibility(View.VISIBLE);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values already present, such as those from the constructor on a retained instance, win
        // over the bundle; the bundle is read only when no URL is set.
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

    private String buildURL() {
        // Example: title "Bar X" and category "Bares" give
        // ?titulo=Bar+X&tela=Bares&urlguiauol=<encoded item URL>&plataforma=android. A null title
        // or category goes through String.valueOf and is sent as the text null.
        String params = String.format("?titulo=%s&tela=%s&urlguiauol=%s&plataforma=%s",
                URLEncoder.encode(String.valueOf(mTitle)),
                URLEncoder.encode(String.valueOf(mCategory)),
                URLEncoder.encode(mGuiaUolURL),
                "android");

        return UtilsConfig.getConfigURL("report-error") + params;
    }

    @Override
    public void onPageFinished(ErrorReportView view, String url) {
        // Both views are null-checked because this callback can arrive when bindViews found no
        // matching view.
        if (mUrlLoading != null) {
            mUrlLoading.setVisibility(View.GONE);
        }
        if (mWebView != null) {
            mWebView.requestFocus(View.FOCUS_DOWN);
        }
    }

    @Override
    public void onReportErrorCompleted() {
        if (mBannerLayout != null) {
            mBannerLayout.setVisibility(View.VISIBLE);
        }
        // Completion clears any progress dialog and then leaves the screen by popping the back
        // stack.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mFragmentManager != null) {
            mFragmentManager.popBackStack();
        }
    }

    @Override
    public void showDialog(final int dialogId) {
        // Cleared first, so an unknown id, which returns at default, leaves no earlier dialog
        // referenced.
        mDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String title = null;
        String message = null;
        switch (dialogId) {
            // Id 1 is success and also closes the sending progress dialog; 2 and 5 share the
            // invalid-email message, 3 is an invalid description and 4 an invalid name.
            case 1:
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                title = mContext.getString(R.string.error_dialog_sucess_title);
                message = mContext.getString(R.string.error_dialog_sucess_description);
                break;
            case 2:
                // fallthrough
            case 5:
                title = mContext.getString(R.string.error_dialog_title);
                message = mContext.getString(R.string.error_dialog_invalid_email);
                break;
            case 3:
                title = mContext.getString(R.string.error_dialog_title);
                message = mContext.getString(R.string.error_dialog_invalid_description);
                break;
            case 4:
                title = mContext.getString(R.string.error_dialog_title);
                message = mContext.getString(R.string.error_dialog_invalid_name);
                break;
            default:
                return;
        }

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton(R.string.error_dialog_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Only the success dialog finishes the report and pops the fragment; error dialogs
                // just close so the form stays open for correction.
                if (dialogId == 1) {
                    onReportErrorCompleted();
                }
                dialog.dismiss();
            }
        });
        // Non-cancelable on both builder and dialog, so the neutral button is the only way to
        // close it.
        builder.setCancelable(false);
        mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void showProgressDialog() {
        // Each call creates a new dialog and replaces the field.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getString(R.string.error_dialog_sending_message));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }
}
