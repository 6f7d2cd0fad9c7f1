/*
 * Hosts a JavaScript-enabled web form for error reports and turns the page's navigations into
 * callbacks on an ErrorReportViewListener. Every URL the page tries to open is intercepted. Six
 * fixed pseudo URLs map to status dialogs or the progress dialog, and all other URLs are dropped.
 * setErrorReportViewListener must be called before a page loads, because the URL and error
 * callbacks call the listener directly.
 */
package br.org.fenletix.guiauol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.org.fenletix.guiauol.util.Log;

public class ErrorReportView extends WebView {

	/**
	 * LOG DATA
	 */
	private final static String LOG_TAG = ErrorReportView.class.getSimpleName();

	private static final String mEmptyName = "guiauol:empty_name";
	private static final String mEmptyEmail = "guiauol:empty_mail";
	private static final String mInvalidEmail = "guiauol:invalid_mail";
	private static final String mEmptyText = "guiauol:empty_text";
	private static final String mSendingReport = "guiauol:sending_report";
	private static final String mReportSent = "guiauol:report_sent";

	/**
	 * LISTENER
	 */
	private ErrorReportViewListener mListener = null;

	private WebViewClient mWebViewClient = null;

	public ErrorReportView(Context context) {
		super(context);
		defaultConstructor(context);
	}

	public ErrorReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultConstructor(context);
	}

	private void defaultConstructor(Context context) {

		// JavaScript is enabled and may open windows without a user gesture.
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.requestFocus(View.FOCUS_DOWN);

		mWebViewClient = new WebClient();
		setWebViewClient(mWebViewClient);

	}

	public void setErrorReportViewListener(ErrorReportViewListener listener) {
		mListener = listener;
	}

	private class WebClient extends WebViewClient {
		/**
		 * Set by onReceivedError and consumed by the next onPageFinished, which then skips setting
		 * the view visible and clears the flag.
		 */
		private boolean errorWhileLoading = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(LOG_TAG, "shouldOverrideUrlLoading = " + url);

			// The report page signals its state through these pseudo URLs
			if (mEmptyName.equals(url)) {
				mListener.showDialog(ErrorReportViewListener.DIALOG_ID_EMPTY_NAME);
			} else if (mEmptyEmail.equals(url)) {
				mListener.showDialog(ErrorReportViewListener.DIALOG_ID_EMPTY_EMAIL);
			} else if (mInvalidEmail.equals(url)) {
				mListener.showDialog(ErrorReportViewListener.DIALOG_ID_INVALID_EMAIL);
			} else if (mEmptyText.equals(url)) {
				mListener.showDialog(ErrorReportViewListener.DIALOG_ID_EMPTY_TEXT);
			} else if (mSendingReport.equals(url)) {
				mListener.showProgressDialog();
			} else if (mReportSent.equals(url)) {
				mListener.showDialog(ErrorReportViewListener.DIALOG_ID_REPORT_SENT);
			}

			// Returning true cancels every navigation, so the WebView stays on the loaded page,
			// and URLs that match no pseudo URL are dropped silently.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String loadedUrl) {
			Log.d(LOG_TAG, "onPageFinished");

			if (!errorWhileLoading && view != null) {
				view.setVisibility(View.VISIBLE);
			} else {
				errorWhileLoading = false;
			}

			if (mListener != null) {
				// The cast holds because defaultConstructor installs this client only on an
				// ErrorReportView.
				mListener.onPageFinished((ErrorReportView) view, loadedUrl);
			}

			super.onPageFinished(view, loadedUrl);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.d(LOG_TAG, "onReceivedError");
			errorWhileLoading = true;
			mListener.onReportErrorCompleted();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

}
