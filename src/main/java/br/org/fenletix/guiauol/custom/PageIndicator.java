package br.org.fenletix.guiauol.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page, with the dot of the page shown highlighted. It is paired with a
 * {@link PagedView}.
 */
public class PageIndicator extends View {

	/** Dot diameter in dp. */
	private static final float DOT_DIAMETER_DP = 7f;

	/** Space between two dots in dp. */
	private static final float DOT_SPACING_DP = 6f;

	/** Colour of the highlighted dot. */
	private static final int ACTIVE_DOT_COLOR = 0xFF444444;

	/** Colour of the other dots. */
	private static final int INACTIVE_DOT_COLOR = 0xFFBBBBBB;

	/** Number of dots drawn. */
	private int mDotCount = 0;

	/** Index of the highlighted dot; a value outside 0..mDotCount-1 highlights none. */
	private int mActiveDot = 0;

	private final float mDotDiameter;
	private final float mDotSpacing;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Constructor used when the indicator is inflated from XML.
	 * 
	 * @param context
	 *            the view context.
	 * @param attrs
	 *            the XML attributes.
	 */
	public PageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor used when the indicator is inflated from XML with a default style.
	 * 
	 * @param context
	 *            the view context.
	 * @param attrs
	 *            the XML attributes.
	 * @param defStyle
	 *            the default style attribute.
	 */
	public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final float density = context.getResources().getDisplayMetrics().density;
		mDotDiameter = DOT_DIAMETER_DP * density;
		mDotSpacing = DOT_SPACING_DP * density;
		mPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Sets how many dots are drawn. A negative count draws none.
	 * 
	 * @param count
	 *            the number of pages.
	 */
	public void setDotCount(int count) {
		final int dotCount = Math.max(0, count);
		if (dotCount != mDotCount) {
			mDotCount = dotCount;
			// The width depends on the number of dots.
			requestLayout();
			invalidate();
		}
	}

	/**
	 * Highlights the dot of the given page.
	 * 
	 * @param index
	 *            the page shown.
	 */
	public void setActiveDot(int index) {
		if (index != mActiveDot) {
			mActiveDot = index;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final float dotsWidth = (mDotCount > 0) ? (mDotCount * mDotDiameter + (mDotCount - 1) * mDotSpacing) : 0f;
		final int desiredWidth = (int) Math.ceil(dotsWidth) + getPaddingLeft() + getPaddingRight();
		final int desiredHeight = (int) Math.ceil(mDotDiameter) + getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mDotCount <= 0) {
			return;
		}

		// The row of dots is centred in the space left by the padding.
		final float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		final float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		final float dotsWidth = mDotCount * mDotDiameter + (mDotCount - 1) * mDotSpacing;
		final float radius = mDotDiameter / 2f;

		float centerX = getPaddingLeft() + (contentWidth - dotsWidth) / 2f + radius;
		final float centerY = getPaddingTop() + contentHeight / 2f;

		for (int i = 0; i < mDotCount; i++) {
			mPaint.setColor(i == mActiveDot ? ACTIVE_DOT_COLOR : INACTIVE_DOT_COLOR);
			canvas.drawCircle(centerX, centerY, radius, mPaint);
			centerX += mDotDiameter + mDotSpacing;
		}
	}
}
