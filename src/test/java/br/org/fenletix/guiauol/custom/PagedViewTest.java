/*
 * Drives a PagedView over three text pages with synthetic touch sequences and records what its
 * listener hears. A left drag, a right drag and a drag that does not move are sent in that order,
 * so the page after each one depends on the page before. The event log must show two page changes
 * and then a click on page 0.
 */
package br.org.fenletix.guiauol.custom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that a swipe moves one page and that a tap reports a click on the page shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedViewTest {

	@Test
	public void swipeMovesOnePageAndTapClicksCurrentPage() {
		final Context context = RuntimeEnvironment.getApplication();
		final PagedView pagedView = new PagedView(context, null);
		pagedView.setAdapter(new TextPagesAdapter(context, 3));

		final List<String> events = new ArrayList<String>();
		pagedView.setOnPageChangeListener(new PagedView.OnPagedViewChangeListener() {
			@Override
			public void onStopTracking(PagedView view) {
			}

			@Override
			public void onStartTracking(PagedView view) {
			}

			@Override
			public void onPageChanged(PagedView view, int previousPage, int newPage) {
				events.add("changed " + previousPage + "->" + newPage);
			}

			@Override
			public void onPageClick(PagedView view, int position) {
				events.add("click " + position);
			}
		});

		// Measure and layout give the view a size of 300 by 100, so each 200-pixel drag covers two
		// thirds of its width.
		pagedView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		pagedView.layout(0, 0, 300, 100);

		// Finger moving left shows the next page.
		drag(pagedView, 250f, 50f);
		assertEquals(1, pagedView.getCurrentPage());

		// Finger moving right from the first page would go before it: the pages stay put.
		drag(pagedView, 50f, 250f);
		assertEquals(0, pagedView.getCurrentPage());

		// Start and end are the same point, so there is no movement and the gesture counts as a
		// tap on the current page.
		drag(pagedView, 150f, 150f);
		assertEquals(0, pagedView.getCurrentPage());

		List<String> expected = new ArrayList<String>();
		expected.add("changed 0->1");
		expected.add("changed 1->0");
		expected.add("click 0");
		assertEquals(expected, events);
	}

	/**
	 * Sends a down, four moves and an up, all at y 50 and 20 ms apart, under one down time.
	 */
	private static void drag(View view, float fromX, float toX) {
		final long down = SystemClock.uptimeMillis();
		final int steps = 4;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 50f, 0));
		for (int i = 1; i <= steps; i++) {
			// For a drag from 250 to 50, the moves land at 200, 150, 100 and 50, so the last move
			// is on the target.
			final float x = fromX + (toX - fromX) * i / steps;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, 50f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + (steps + 1) * 20, MotionEvent.ACTION_UP, toX, 50f, 0));
	}

	/**
	 * One TextView per page.
	 */
	private static class TextPagesAdapter extends PagedAdapter {
		private final Context mContext;
		private final int mCount;

		TextPagesAdapter(Context context, int count) {
			mContext = context;
			mCount = count;
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public Object getItem(int position) {
			return Integer.valueOf(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new TextView on every call and ignores convertView.
			TextView page = new TextView(mContext);
			page.setText("page " + position);
			return page;
		}
	}
}
