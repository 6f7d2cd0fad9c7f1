/*
 * A TextView that calls a listener after every draw and can report whether its text is taller than
 * the view.
 */
package br.org.fenletix.guiauol.slideshow;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class ReportAfterDrawTextView extends TextView {

	public interface ReportAfterDrawTextViewListener {
		void afterDraw();
	}

	private ReportAfterDrawTextViewListener mListener;

	public ReportAfterDrawTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ReportAfterDrawTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReportAfterDrawTextView(Context context) {
		super(context);
	}

	public void setListener(ReportAfterDrawTextViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// setListener must be called before the first draw, because a null listener makes this
		// call throw NullPointerException.
		mListener.afterDraw();
	}

	public int getTextHeight() {
		// Estimated as line count times line height. For example, 4 lines of 20 px give 80, which
		// exceeds a 60 px view.
		return getLineCount() * getLineHeight();
	}

	public boolean isTextExceedsViewLimits() {
		return getTextHeight() > getHeight();
	}

}
