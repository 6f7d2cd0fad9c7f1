package br.org.fenletix.guiauol.custom.swipey;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tab strip bound to a {@link ViewPager}. The tab of the page shown sits in the middle and its
 * neighbours at the edges; the tabs slide with the pager while it scrolls. A tap on a tab moves
 * the pager to that page.
 */
public class SwipeyTabsView extends ViewGroup {

	/**
	 * Told when the pager selects another page.
	 */
	public interface OnPageChangeListener {

		/**
		 * The pager selected another page.
		 */
		void onPageChanged();
	}

	private TabsAdapter mAdapter = null;
	private ViewPager mPager = null;
	private OnPageChangeListener mListener = null;

	/** Scroll position of the pager in pages: the page index plus the scrolled fraction. */
	private float mPosition = 0f;

	/** Follows the pager: moves the tabs while it scrolls and marks the selected tab. */
	private final ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mPosition = position + positionOffset;
			requestLayout();
		}

		@Override
		public void onPageSelected(int position) {
			updateSelectedTab(position);
			if (mListener != null) {
				mListener.onPageChanged();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Constructor used when the view is inflated from XML.
	 * 
	 * @param context
	 *            the view context.
	 * @param attrs
	 *            the XML attributes.
	 */
	public SwipeyTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
	public SwipeyTabsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param adapter
	 *            the source of the tab views.
	 */
	public void setAdapter(TabsAdapter adapter) {
		mAdapter = adapter;
		buildTabs();
	}

	/**
	 * Binds the strip to the pager. The pager's adapter must be set already: it gives the number
	 * of tabs.
	 * 
	 * @param pager
	 *            the pager to follow.
	 */
	public void setViewPager(ViewPager pager) {
		if (mPager != null) {
			mPager.removeOnPageChangeListener(mPagerListener);
		}
		mPager = pager;
		if (mPager != null) {
			mPager.addOnPageChangeListener(mPagerListener);
			mPosition = mPager.getCurrentItem();
		}
		buildTabs();
	}

	/**
	 * @param listener
	 *            told when the pager selects another page, or null.
	 */
	public void setListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Adds one tab per pager page, once both the adapter and the pager are known.
	 */
	private void buildTabs() {
		removeAllViews();
		if (mAdapter == null || mPager == null) {
			return;
		}
		final PagerAdapter pagerAdapter = mPager.getAdapter();
		final int count = (pagerAdapter != null) ? pagerAdapter.getCount() : 0;

		for (int i = 0; i < count; i++) {
			View tab = mAdapter.getView(i);
			if (tab == null) {
				// An empty tab keeps child index and page index equal.
				tab = new View(getContext());
			}
			final int page = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPager != null) {
						mPager.setCurrentItem(page);
					}
				}
			});
			addView(tab);
		}
		updateSelectedTab(mPager.getCurrentItem());
		requestLayout();
	}

	private void updateSelectedTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int paddingH = getPaddingLeft() + getPaddingRight();
		final int paddingV = getPaddingTop() + getPaddingBottom();

		// A tab is at most as wide as the strip and as high as its content.
		final int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingH), MeasureSpec.AT_MOST);
		final int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingV, LayoutParams.WRAP_CONTENT);

		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}

		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(maxChildHeight + paddingV, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int innerWidth = (r - l) - getPaddingLeft() - getPaddingRight();

		for (int i = 0; i < getChildCount(); i++) {
			final View tab = getChildAt(i);
			final int tabWidth = tab.getMeasuredWidth();
			final float distance = i - mPosition;

			// Anchors: centred for the page shown, flush left/right for its neighbours.
			final float centred = (innerWidth - tabWidth) / 2f;
			final float flushLeft = 0f;
			final float flushRight = innerWidth - tabWidth;

			final float left;
			if (distance <= -1f) {
				// Further pages slide off by one strip width per page.
				left = flushLeft + (distance + 1f) * innerWidth;
			} else if (distance < 0f) {
				left = centred + (centred - flushLeft) * distance;
			} else if (distance < 1f) {
				left = centred + (flushRight - centred) * distance;
			} else {
				left = flushRight + (distance - 1f) * innerWidth;
			}

			final int tabLeft = getPaddingLeft() + Math.round(left);
			final int tabTop = getPaddingTop();
			tab.layout(tabLeft, tabTop, tabLeft + tabWidth, tabTop + tab.getMeasuredHeight());
		}
	}
}
