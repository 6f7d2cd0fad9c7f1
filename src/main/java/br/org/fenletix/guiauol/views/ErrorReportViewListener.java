/*
 * Callback contract for ErrorReportView: dialog ids 1 to 5 go through showDialog, alongside the
 * page-finished, load-error and progress-dialog notifications.
 */
package br.org.fenletix.guiauol.views;

public interface ErrorReportViewListener {

	public static final int DIALOG_ID_REPORT_SENT = 1;
	public static final int DIALOG_ID_EMPTY_EMAIL = 2;
	public static final int DIALOG_ID_EMPTY_TEXT = 3;
	public static final int DIALOG_ID_EMPTY_NAME = 4;
	public static final int DIALOG_ID_INVALID_EMAIL = 5;

	public void onPageFinished(ErrorReportView view, String loadedUrl);

	public void onReportErrorCompleted();

	public void showDialog(int dialogId);
	
	public void showProgressDialog();

}
