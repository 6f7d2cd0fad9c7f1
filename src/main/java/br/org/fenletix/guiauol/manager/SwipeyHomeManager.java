package br.org.fenletix.guiauol.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.HomePagerAdapter;
import br.org.fenletix.guiauol.adapter.SwipeyTabsAdapter;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.custom.swipey.SwipeyTabsView;
import br.org.fenletix.guiauol.custom.swipey.TabsAdapter;
import br.org.fenletix.guiauol.model.business.metrics.track.HomeMetricsTrack;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;

/**
 * All state lives in static fields, so each new instance replaces the context, pager and adapters
 * used by the static getters. Only the most recently built home is reflected.
 */
public class SwipeyHomeManager {

    private static final String LOG_TAG = SwipeyHomeManager.class.getSimpleName();

    private static final int DELAY = 200;

    private static View mRootAppsView = null;

    /**
     * Pager Adapter.
     */
    private static PagerAdapter mPagerAdapter;

    /**
     * Tab name adapter for the Swipey View.
     */
    private static TabsAdapter mSwipeyTabsAdapter;

    /**
     * Preliminary configured View pager.
     */
    private static ViewPager mPager;

    /**
     * Tabs Swipey View.
     */
    private static SwipeyTabsView mSwipeyTabs;

    /**
     * Current context.
     */
    private static Context mContext;

    /**
     * Constructor.
     * @param context Context in which the setInitialPage is called.
     * @param rootAppsView View which contains the pager and the tabs.
     */
    public SwipeyHomeManager(final Context context,
                                      final View rootAppsView) {
        mContext = context;
        mRootAppsView = rootAppsView;
        // Without an explicit index the home opens on page 1.
        initViewPager(1);
    }

    /**
     * Constructor.
     * @param context Context in which the setInitialPage is called.
     * @param rootAppsView View which contains the pager and the tabs.
     * @param initialIndex Initial index of the Swipey View.
     */
    public SwipeyHomeManager(final Context context,
                                      final View rootAppsView, final int initialIndex) {
        mContext = context;
        mRootAppsView = rootAppsView;
        initViewPager(initialIndex);
    }

    /**
     * Setup the Pager Adapter and the related Swipey Tabs Adapter.
     * @param initialIndex Initial index of the Swipey View.
     */
    private static void initViewPager(final int initialIndex) {
        Log.d(LOG_TAG, "+initViewPager[" + initialIndex + "]");

        // Four pages normally, three when the current city has no complete home. The adapter is
        // sized before it is attached.
        int homePages = 4;

        if (!CityUtil.hasCompleteHome(mContext)) {
            homePages--;
        }

        mPager = (ViewPager) mRootAppsView.findViewById(R.id.pager);

        // Both adapters cast the stored context, so the constructor must receive an Activity or a
        // ClassCastException is thrown here.
        mPagerAdapter = new HomePagerAdapter((Activity) mContext, homePages);
        mPager.setAdapter(mPagerAdapter);

        mSwipeyTabs =
                (SwipeyTabsView) mRootAppsView
                        .findViewById(R.id.swipey_tabs);

        mSwipeyTabsAdapter = new SwipeyTabsAdapter((Activity) mContext);
        mSwipeyTabs.setAdapter(mSwipeyTabsAdapter);
        mSwipeyTabs.setViewPager(mPager);

        setInitialPage(initialIndex);

        mSwipeyTabs.setListener(new SwipeyTabsView.OnPageChangeListener() {
            @Override
            public void onPageChanged() {
                String selectTab = SwipeyHomeManager.getSelectedTabName();
                if (selectTab != null) {
                    final HomeMetricsTrack track = new HomeMetricsTrack(selectTab);
                    UOLMetricsTrackerManager.getInstance().sendTrack(track);
                }
            }
        });
    }

    /**
     * Method that gets the selected page.
     * @return int related to the selected page
     */
    public static int getCurrentPage() {
        // Before any pager exists this reports 1, matching the default initial index.
        int value = 1;
        if (mPager != null) {
            value = mPager.getCurrentItem();
        }
        return value;
    }

    public void dispose() {
        // The cast holds because initViewPager only ever assigns a HomePagerAdapter.
        if(mPagerAdapter != null) {
            ((HomePagerAdapter)mPagerAdapter).dispose();
        }
    }

    /**
     * Returns the title of the selected tab.
     * @return The tab title, or null if the current page has no title.
     */
    public static String getSelectedTabName() {
        String name = null;
        int index = SwipeyHomeManager.getCurrentPage();
        // An index past the title table yields null, and onPageChanged then sends no metric.
        if (index < Constants.SWIPEY_HOME_TAB_TITLES.length) {
            name = mContext.getResources().getString(Constants.SWIPEY_HOME_TAB_TITLES[index]);
        }
        return name;
    }

    /**
     * Implicitly moves the Swipey view to the indicated index.
     * @param initialIndex Initial index of the Swipey View.
     */
    private static void setInitialPage(final int initialIndex) {

        // The page is selected after DELAY milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler binds to the constructing thread's Looper, so construction must
                // happen on a thread that has one. The static mPager is read when this runs, 200
                // ms later, so a newer instance's pager is the one moved.
                mPager.setCurrentItem(initialIndex, false);
            }
        }, DELAY);
    }
}
