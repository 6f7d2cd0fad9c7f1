package br.org.fenletix.guiauol.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

/**
 * Horizontal pager that shows one page of a {@link PagedAdapter} at a time. A horizontal swipe
 * moves to the previous or next page, and a tap reports a click on the page shown.
 * <p>
 * Every page of the adapter is added as a child when the adapter is set, so the adapter's
 * getView is called once per page.
 */
public class PagedView extends ViewGroup {

	/**
	 * Receives the paging events of a {@link PagedView}.
	 */
	public interface OnPagedViewChangeListener {

		/**
		 * The user stopped dragging the pages.
		 * 
		 * @param pagedView
		 *            the view being dragged.
		 */
		void onStopTracking(PagedView pagedView);

		/**
		 * The user started dragging the pages.
		 * 
		 * @param pagedView
		 *            the view being dragged.
		 */
		void onStartTracking(PagedView pagedView);

		/**
		 * The page shown changed.
		 * 
		 * @param pagedView
		 *            the view whose page changed.
		 * @param previousPage
		 *            the page shown before.
		 * @param newPage
		 *            the page shown now.
		 */
		void onPageChanged(PagedView pagedView, int previousPage, int newPage);

		/**
		 * The page shown was tapped.
		 * 
		 * @param pagedView
		 *            the tapped view.
		 * @param position
		 *            the page shown.
		 */
		void onPageClick(PagedView pagedView, int position);
	}

	/** Fling speed, in dp per second, above which a swipe moves one page whatever its length. */
	private static final int MIN_FLING_VELOCITY_DP = 400;

	/** Longest duration of the snap animation, in milliseconds. */
	private static final int MAX_SNAP_DURATION = 400;

	private PagedAdapter mAdapter = null;
	private OnPagedViewChangeListener mListener = null;

	/** The page shown, or the page being snapped to. */
	private int mCurrentPage = 0;

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker = null;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;

	private float mDownX;
	private float mDownY;
	private float mLastX;
	private boolean mIsBeingDragged = false;

	/**
	 * Constructor used when the view is inflated from XML.
	 * 
	 * @param context
	 *            the view context.
	 * @param attrs
	 *            the XML attributes.
	 */
	public PagedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor used when the view is inflated from XML with a default style.
	 * 
	 * @param context
	 *            the view context.
	 * @param attrs
	 *            the XML attributes.
	 * @param defStyle
	 *            the default style attribute.
	 */
	public PagedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMinFlingVelocity = (int) (MIN_FLING_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Shows the pages of the given adapter, starting on the first one. The listener is not told
	 * about this change.
	 * 
	 * @param adapter
	 *            the page source, or null for no pages.
	 */
	public void setAdapter(PagedAdapter adapter) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		removeAllViews();
		mAdapter = adapter;
		mCurrentPage = 0;
		mIsBeingDragged = false;
		scrollTo(0, 0);

		if (mAdapter != null) {
			final int count = mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View page = mAdapter.getView(i, null, this);
				if (page == null) {
					// An empty page keeps child index and page index equal.
					page = new View(getContext());
				}
				final ViewParent oldParent = page.getParent();
				if (oldParent instanceof ViewGroup) {
					((ViewGroup) oldParent).removeView(page);
				}
				addView(page);
			}
		}
		requestLayout();
		invalidate();
	}

	/**
	 * @return the adapter given to {@link #setAdapter(PagedAdapter)}, or null.
	 */
	public PagedAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * @return the index of the page shown.
	 */
	public int getCurrentPage() {
		return mCurrentPage;
	}

	/**
	 * @param listener
	 *            the listener for paging events, or null.
	 */
	public void setOnPageChangeListener(OnPagedViewChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int count = getChildCount();
		final int paddingH = getPaddingLeft() + getPaddingRight();
		final int paddingV = getPaddingTop() + getPaddingBottom();
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		// Each page is as wide as the view. With no width given, the widest page sets it.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			int maxChildWidth = 0;
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
			}
			width = maxChildWidth + paddingH;
		}
		final int pageWidth = Math.max(0, width - paddingH);
		final int pageWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);

		int maxChildHeight = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			final LayoutParams lp = child.getLayoutParams();
			child.measure(pageWidthSpec, getChildMeasureSpec(heightMeasureSpec, paddingV, lp.height));
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}

		final int height = resolveSize(Math.max(maxChildHeight + paddingV, getSuggestedMinimumHeight()),
				heightMeasureSpec);

		// All pages get the same height, so switching pages does not change the view's size.
		final int pageHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - paddingV), MeasureSpec.EXACTLY);
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(pageWidthSpec, pageHeightSpec);
		}

		setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		final int count = getChildCount();

		// Page i starts i view widths to the right; scrolling by one view width moves one page.
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			final int left = i * width + getPaddingLeft();
			final int top = getPaddingTop();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}

		// After a size change the page shown is realigned, unless a snap or drag is running.
		if (mScroller.isFinished() && !mIsBeingDragged) {
			scrollTo(mCurrentPage * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastX = mDownX;
			// A touch during a snap catches the pages where they are.
			mIsBeingDragged = !mScroller.isFinished();
			if (mIsBeingDragged) {
				mScroller.abortAnimation();
				startDrag();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && isHorizontalSwipe(ev)) {
				mLastX = ev.getX();
				startDrag();
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;

		default:
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null || getChildCount() == 0) {
			return false;
		}

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastX = mDownX;
			return true;

		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && isHorizontalSwipe(ev)) {
				startDrag();
			}
			if (mIsBeingDragged) {
				final float x = ev.getX();
				final int maxScroll = (getChildCount() - 1) * getWidth();
				int newScroll = getScrollX() + (int) (mLastX - x);
				newScroll = Math.max(0, Math.min(newScroll, maxScroll));
				scrollTo(newScroll, 0);
				mLastX = x;
			}
			return true;

		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mVelocityTracker.computeCurrentVelocity(1000);
				final float velocity = mVelocityTracker.getXVelocity();
				int target;
				if (velocity > mMinFlingVelocity) {
					// Finger moving right: back to the previous page.
					target = mCurrentPage - 1;
				} else if (velocity < -mMinFlingVelocity) {
					target = mCurrentPage + 1;
				} else {
					// A slow drag settles on the page covering most of the view.
					target = nearestPage();
				}
				endDrag();
				snapToPage(target);
			} else {
				performClick();
				if (mListener != null) {
					mListener.onPageClick(this, mCurrentPage);
				}
				recycleVelocityTracker();
			}
			return true;

		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				endDrag();
				snapToPage(nearestPage());
			} else {
				recycleVelocityTracker();
			}
			return true;

		default:
			return true;
		}
	}

	/**
	 * A move counts as a swipe once it passes the touch slop and is more horizontal than
	 * vertical.
	 */
	private boolean isHorizontalSwipe(MotionEvent ev) {
		final float dx = Math.abs(ev.getX() - mDownX);
		final float dy = Math.abs(ev.getY() - mDownY);
		return dx > mTouchSlop && dx > dy;
	}

	private void startDrag() {
		mIsBeingDragged = true;
		// Keeps an enclosing ScrollView from taking the gesture.
		final ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		if (mListener != null) {
			mListener.onStartTracking(this);
		}
	}

	private void endDrag() {
		mIsBeingDragged = false;
		recycleVelocityTracker();
		if (mListener != null) {
			mListener.onStopTracking(this);
		}
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private int nearestPage() {
		final int width = getWidth();
		return (width > 0) ? (getScrollX() + width / 2) / width : mCurrentPage;
	}

	/**
	 * Animates to the given page, clamped to the existing pages, and reports a page change.
	 */
	private void snapToPage(int page) {
		final int target = Math.max(0, Math.min(page, getChildCount() - 1));
		final int previous = mCurrentPage;
		mCurrentPage = target;

		final int dx = target * getWidth() - getScrollX();
		if (dx != 0) {
			final int width = Math.max(1, getWidth());
			final int duration = Math.max(1, Math.abs(dx) * MAX_SNAP_DURATION / width);
			mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(duration, MAX_SNAP_DURATION));
			invalidate();
		}

		if (previous != target && mListener != null) {
			mListener.onPageChanged(this, previous, target);
		}
	}
}
