/*
 * Animates a view's height from its height at construction toward a target, writing the
 * interpolated height into the layout params on each frame.
 */
package br.org.fenletix.guiauol.slideshow;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandCollapseAnimation extends Animation {
	public enum Type {
		EXPAND, COLLAPSE
	}

	private View mView;
	private Type mType;
	private int mOriginalHeight;
	private int mDelta;

	public ExpandCollapseAnimation(View view, int targetInitialHeight,
			Type type) {
		this.mView = view;
		this.mType = type;
		mOriginalHeight = view.getHeight();
		// mDelta holds the absolute difference, and only the type sets the direction. Example:
		// height 100 and target 40 give delta 60, so EXPAND ends at 160 and COLLAPSE ends at 40.
		mDelta = mOriginalHeight - targetInitialHeight;
		if (mDelta < 0)
			mDelta *= -1;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		int targetHeight;
		if (mType == Type.EXPAND)
			targetHeight = mOriginalHeight + (int) (mDelta * interpolatedTime);
		else
			targetHeight = mOriginalHeight - (int) (mDelta * interpolatedTime);
		// requestLayout makes the new height take effect on this frame.
		mView.getLayoutParams().height = targetHeight;
		mView.requestLayout();
	}
	
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	public boolean willChangeBounds() {
		// Declares the bounds as changing, since each frame resizes the view.
		return true;
	}

}
