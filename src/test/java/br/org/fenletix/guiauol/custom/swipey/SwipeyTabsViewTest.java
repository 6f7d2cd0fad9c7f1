/*
 * Links a SwipeyTabsView to a three-page ViewPager and taps the third tab. It checks that the
 * pager follows, that the listener fires once and that the selection moves from the first tab to
 * the tapped one.
 */
package br.org.fenletix.guiauol.custom.swipey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks that the strip has one tab per page, that a tap on a tab moves the pager and that the
 * listener hears the page change.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeyTabsViewTest {

	@Test
	public void tabTapSelectsPageAndNotifiesListener() {
		final Context context = RuntimeEnvironment.getApplication();

		final ViewPager pager = new ViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so identity is the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(context);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		final SwipeyTabsView tabs = new SwipeyTabsView(context, null);
		tabs.setAdapter(new TabsAdapter() {
			@Override
			public View getView(int position) {
				TextView tab = new TextView(context);
				tab.setText("tab " + position);
				return tab;
			}
		});
		tabs.setViewPager(pager);

		// A one-element array lets the anonymous listener count the changes.
		final int[] changes = { 0 };
		tabs.setListener(new SwipeyTabsView.OnPageChangeListener() {
			@Override
			public void onPageChanged() {
				changes[0]++;
			}
		});

		// The strip holds one child per pager page: three tabs, with the first selected at the
		// start.
		assertEquals(3, tabs.getChildCount());
		assertTrue(tabs.getChildAt(0).isSelected());

		tabs.getChildAt(2).performClick();

		assertEquals(2, pager.getCurrentItem());
		// Exactly one notification for the single tap.
		assertEquals(1, changes[0]);
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
	}
}
