/*
 * Shows a translucent evaluation-result dialog whose layout and buttons depend on a type string,
 * and reports button clicks to a ClickCallback. newInstance stores the type both in the field and
 * in the arguments. onCreate reads it back from the arguments, so the type survives recreation,
 * while the callback lives only in the retained instance. onCreateDialog picks one of the map
 * methods by type; each inflates a layout and wires its buttons to the callback, and the result is
 * placed in an AlertDialog with no padding.
 */
package br.org.fenletix.guiauol.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

import br.org.fenletix.guiauol.R;

public class EvaluateResultFragment extends DialogFragment {

	/**
	 * Type keys compared with equals in onCreateDialog; only the first five have a branch there.
	 */
	public static final String SUCCESS_DIALOG = "successDialog";
	public static final String ERROR_DIALOG = "errorDialog";
	public static final String EMPTY_RATING_DIALOG = "emptyRatingDialog";
	public static final String EMPTY_TEXT_DIALOG = "emptyTextDialog";
	public static final String EMPTY_DIALOG = "emptyDialog";
	public static final String EVALUATE_DIALOG = "EvaluateDialog";

	/**
	 * Key under which newInstance stores the type in the arguments Bundle, read back in onCreate.
	 */
	private static final String ARG_TYPE = "type";

	private String mType = null;
	private ClickCallback mCallback = null;

	/**
	 * closeAction gets true only from the success button and false from every other close button;
	 * tryAgainAction comes only from the retry button of the error layout.
	 */
	public interface ClickCallback {
		public void closeAction(boolean isFinished);
		
		public void tryAgainAction();
	}

	/**
	 * Empty constructor, for the framework to restore the dialog; the type comes back from the
	 * arguments that newInstance sets, but not the callback.
	 */
	public EvaluateResultFragment() {
	}

	/**
	 * Fills the fields but attaches no arguments, and onCreate reads the type from getArguments(),
	 * so an instance needs the Bundle that newInstance adds.
	 */
	public EvaluateResultFragment(String type, ClickCallback callback) {
		mType = type;
		mCallback = callback;
	}

	public static EvaluateResultFragment newInstance(String type, ClickCallback callback) {
		EvaluateResultFragment df = new EvaluateResultFragment(type, callback);
		Bundle args = new Bundle();
		args.putString(ARG_TYPE, type);
		df.setArguments(args);
		return df;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained, the dialog keeps its callback when the activity is recreated.
		setRetainInstance(true);
		// This overwrites whatever the constructor set, so the type always comes from the
		// arguments.
		mType = getArguments().getString(ARG_TYPE);
	}

	@Override
	public void onDestroyView() {
		// The dialog of a retained fragment closes with its view; no dismiss message may then
		// remove the fragment once the new activity shows it again.
		if (getDialog() != null) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The translucent theme gives the window a transparent background, so only the inflated
		// layout is seen.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Translucent));

		View view = null;

		// mType must be non-null here; a type that matches none of the branches leaves view null.
		if (mType.equals(SUCCESS_DIALOG)) {
			view = mapSuccessDialog();
		} else if (mType.equals(ERROR_DIALOG)) {
			view = mapErrorDialog();
		} else if (mType.equals(EMPTY_RATING_DIALOG)) {
			view = mapEmptyRatingDialog();
		} else if (mType.equals(EMPTY_TEXT_DIALOG)) {
			view = mapEmptyTextDialog();
		} else if (mType.equals(EMPTY_DIALOG)) {
			view = mapEmptyDialog();
		}

		AlertDialog dialog = builder.create();
		// Zero spacing on all four sides lets the custom view fill the dialog without the default
		// padding.
		dialog.setView(view, 0, 0, 0, 0);
		return dialog;
	}

	/**
	 * Each map method inflates with no parent, finds its button, and wires a listener only when
	 * both the view and the button exist; while mCallback is null, clicks do nothing.
	 */
	private View mapEmptyDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.view_evaluate_rating_empty, null);
		if (view != null) {
			Button button = (Button) view.findViewById(R.id.eval_rating_empty_button);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCallback != null) {
							mCallback.closeAction(false);
						}
					}
				});
			}
		}

		return view;
	}

	/**
	 * Uses the same button id as the empty dialog, and only the layout differs; both report
	 * closeAction(false).
	 */
	private View mapEmptyRatingDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.view_evaluate_rating_empty_rating, null);
		if (view != null) {
			Button button = (Button) view.findViewById(R.id.eval_rating_empty_button);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCallback != null) {
							mCallback.closeAction(false);
						}
					}
				});
			}
		}

		return view;
	}

	private View mapEmptyTextDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.view_evaluate_rating_empty_text, null);
		if (view != null) {
			Button button = (Button) view.findViewById(R.id.eval_rating_empty_button);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCallback != null) {
							mCallback.closeAction(false);
						}
					}
				});
			}
		}

		return view;
	}

	/**
	 * The only path that reports closeAction(true).
	 */
	private View mapSuccessDialog() {
		View successView = getActivity().getLayoutInflater().inflate(R.layout.view_evaluate_rating_success, null);
		if (successView != null) {
			Button button = (Button) successView.findViewById(R.id.eval_rating_success_button);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCallback != null) {
							mCallback.closeAction(true);
						}
					}
				});
			}
		}

		return successView;
	}

	/**
	 * The cancel and retry buttons are wired separately, so a layout that lacks one still gets the
	 * other.
	 */
	private View mapErrorDialog() {
		View successView = getActivity().getLayoutInflater().inflate(R.layout.view_evaluate_rating_error, null);
		if (successView != null) {
			Button button = (Button) successView.findViewById(R.id.eval_rating_error_btn_cancel);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCallback != null) {
							mCallback.closeAction(false);
						}
					}
				});
			}
			Button btnTryAgain = (Button) successView.findViewById(R.id.eval_rating_error_btn_tryagain);
			if (btnTryAgain != null) {
				btnTryAgain.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCallback != null) {
							mCallback.tryAgainAction();
						}
					}
				});
			}
		}

		return successView;
	}

}
