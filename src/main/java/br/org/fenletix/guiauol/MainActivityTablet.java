/*
 * Runs the app's main screen: one activity whose body container swaps fragments in response to the
 * side menu list, the top bar and callbacks from the fragments themselves. Each stack method picks
 * a BarManager style, builds a fragment and hands it to replaceFragment, which can veto the swap.
 * Shared fields such as mCurrentCategory, mCurrentTag, mCurrentLabel, mLastSubCategoryLoaded and
 * the search hint fields carry state from a selection callback to the screen built later. A "near
 * here" request passes through a GPS dialog, a permission request or a GPS activation activity
 * before the attraction list is stacked. A handler restarts LocationService every five minutes
 * from onCreate until onDestroy, and menu, dialog and bar state is saved to and restored from the
 * instance Bundle.
 */
package br.org.fenletix.guiauol;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.CategoryItem;
import br.org.fenletix.guiauol.adapter.HomeMenuListAdapter;
import br.org.fenletix.guiauol.components.ExpandablePanel;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.EvaluateType;
import br.org.fenletix.guiauol.enums.HomeTabType;
import br.org.fenletix.guiauol.enums.MenuBarItem;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.fragments.AttractionFragment;
import br.org.fenletix.guiauol.fragments.CityFragment;
import br.org.fenletix.guiauol.fragments.EvaluateFragment;
import br.org.fenletix.guiauol.fragments.HelpAndTipsFragment;
import br.org.fenletix.guiauol.fragments.LoginFragment;
import br.org.fenletix.guiauol.fragments.MoviesFragment;
import br.org.fenletix.guiauol.fragments.UolMapFragment;
import br.org.fenletix.guiauol.fragments.phone.MovieTheaterFragment;
import br.org.fenletix.guiauol.fragments.tablet.AttractionListFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.CategoryFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.ConfigFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.ErrorReportFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.EventAddressDetailsFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.EventMultipleAddressFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.EventOneAddressFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.GenericFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.HomeFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.MovieFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.MovieTheaterFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.MovieTheaterWithMovieFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.MovieWithMovieTheaterFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.PlaceAddressDetailsFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.PlaceMultipleAddressFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.PlaceOneAddressFragmentTab;
import br.org.fenletix.guiauol.listener.BarListener;
import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.location.LocationHandler;
import br.org.fenletix.guiauol.location.LocationService;
import br.org.fenletix.guiauol.manager.BarManager;
import br.org.fenletix.guiauol.manager.SearchManager;
import br.org.fenletix.guiauol.manager.WeatherManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsAddressBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsEventBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsPlaceBean;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.share.ShareService;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.PublicityInfo;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.image.ImageLoader;
import br.org.fenletix.guiauol.views.BannerView;
import br.org.fenletix.guiauol.views.QuickActionView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home Activity
 */
public class MainActivityTablet extends BaseActivity implements BarListener, HomeTabletListener {

    private static final String LOG_TAG = MainActivityTablet.class.getSimpleName();

    // Variable to manage instance state
    private static final String BAR_MANAGER_STYLE = "BarManagerStyle";
    private static final String BAR_MANAGER_FORECAST_DATA = "BarManagerForecastData";
    /**
     * Bundle keys are shared by onSaveInstanceState and onCreate, so a key changed in one place
     * must change in the other. This one holds the serialized list from onSubcategoryLoaded.
     */
    private static final String LAST_SUB_CATEGORY = "LastSubCategory";

    /**
     * Marks "no selection" for mMenuSelected and mListPositionIndex, and is passed as the selected
     * index when a list has no remembered position. It is public, so other classes can pass the
     * same marker.
     */
    public static final int DEFAULT_VALUE = -1;

    // Message ID to update the Location
    private static final int MESSAGE_ID_UPDATE_LOCATION = 0;
    /**
     * Static, so the value is shared by every instance of this activity and survives recreation
     * within the process. onCityChanged sets it to true when it goes home, stackHomeFragment
     * clears it, and changedCity exposes it.
     */
    private static boolean mChangedCity = false;
    /**
     * Set to this in onCreate. It is used wherever a Context is needed, including from the
     * anonymous listeners and the handler.
     */
    private Context mContext;
    /**
     * Shown and hidden together with mMenuPanelView in setMenuPanelVisibility.
     */
    private LinearLayout mFakeMargin;

    // Main layout variables
    private BannerView mBannerView = null;
    /**
     * Closed before every menu navigation and before config opens. Its enabled state follows
     * setMenuEnabled.
     */
    private ExpandablePanel mMenuPanelView;
    /**
     * Set in onCreate before any stack method runs. The hide and show helpers also fetch it again
     * if it is null.
     */
    private FragmentManager mFragmentManager = null;
    private ListView mMenuList = null;
    /**
     * Rebuilt on every updateMenuList call. Its hasCompleteMenu result decides which of the two
     * position tables in Constants map a clicked row to a label, a menu item type and a filter
     * tag.
     */
    private HomeMenuListAdapter mMenuListAdapter = null;

    // Control variables
    private boolean isToShowDialog = true;
    /**
     * Last list reported through onSubcategoryLoaded. It is reused as the left list whenever the
     * near-ordered attraction list is rebuilt, and it is saved across recreation under
     * LAST_SUB_CATEGORY.
     */
    private ArrayList<CategoryItem> mLastSubCategoryLoaded;
    private View mRootBar = null;
    /**
     * Holds the last dialog built by onCreateDialog, for either id. onSaveInstanceState checks
     * whether it is showing.
     */
    private Dialog mDialog = null;
    /**
     * Mirrors the last setMenuEnabled call, so the state can be saved and reapplied after
     * recreation.
     */
    private boolean mIsMenuEnabled = true;
    /**
     * Set by onQuickActionOpen and cleared by onQuickActionDismiss. While it is true, menu clicks,
     * config clicks and weather clicks are ignored.
     */
    private Boolean isShowingQuickAction = false;

    // Variable to control the Category Fragments
    private String mCurrentCategory = UtilString.STR_EMPTY;
    /**
     * mCurrentTag and mCurrentLabel are captured by onNearHereSelected and onGPSEnabled. The
     * near-ordered list can then be rebuilt after a dialog, a trip to settings, or onResume.
     */
    private String mCurrentTag = UtilString.STR_EMPTY;
    private String mCurrentLabel = UtilString.STR_EMPTY;

    // Controlling when the user click on the Near Here tab
    private boolean isNearSubGroupSelected = false;
    /**
     * Selected index of the near-here list, passed back when the list is stacked. It stays
     * DEFAULT_VALUE until onNearHereSelected sets it.
     */
    private int mListPositionIndex = DEFAULT_VALUE;

    // Controlling share options
    private ShareService mShareService = null;

    // Controlling the menu
    private int mMenuSelected = DEFAULT_VALUE;

    /**
     * Set by onCategorySelected and onGenericFragmentSelected only when the body is not a
     * HomeFragmentTab at the time of the call. It is read and reset through changedCategories and
     * setChangedCategories.
     */
    private boolean mChangedCategories = false;

    /**
     * new Handler() binds to the looper of the thread that builds the activity, so handleMessage
     * runs on the main thread. Each message calls locationUpdate, which posts the next one, so the
     * cycle repeats until onDestroy removes the pending message.
     */
    private final Handler mHandlerLocationUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored.
            switch (msg.what) {
                case MESSAGE_ID_UPDATE_LOCATION:
                    Log.d(LOG_TAG, "Update Location!");
                    locationUpdate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Kept so that a second login request made while the dialog is visible does not open another
     * one.
     */
    private LoginFragment mLoginFragmentDialog = null;
    /**
     * The search fields are filled by onFixedHomeSearch and handed to setSearchItems of any
     * fragment stacked in search mode. Until then they hold empty strings and false.
     */
    private String mSearchHint = "";
    private boolean mIsHomeSearch = false;
    private String mSearchCategory = "";

    // Filter tag of the selected menu item
    private String mTag = null;

    // Listener for the Menu Item
    private AdapterView.OnItemClickListener onMenuItemCLick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {

            // The whole click is ignored while a quick action popup is open, so neither the
            // selection nor the breadcrumb changes.
            if (!isShowingQuickAction) {

                // The label array is picked by hasCompleteMenu and indexed by the row position, so
                // each table must have an entry for every row the adapter shows.
                String label = getString((mMenuListAdapter.hasCompleteMenu() ? Constants.HOME_LABEL_IDS : Constants.HOME_SHORT_LABEL_IDS)[position]);
                Log.d(LOG_TAG, "Click on Item  :::: " + label);
                // The breadcrumb restarts on every click. Row 0 leaves it empty, and any other row
                // starts it with that row's label.
                PublicityInfo.getInstance().clearBreadCrumb();
                if (position != 0) {
                    PublicityInfo.getInstance().addPathToBreadCrumb(label);
                }
                // The panel is closed and the clicked row highlighted before navigation starts, so
                // the list reflects the click even when navigation is skipped below.
                mMenuPanelView.closePanel();
                mMenuListAdapter.setSelection(position);
                mMenuListAdapter.notifyDataSetChanged();
                // Cleared so that a tag from an earlier click cannot reach the FILTER branch of
                // this click.
                mTag = null;
                MenuBarItem menuItem = MenuBarItem.FILTER;
                if (mMenuListAdapter.hasCompleteMenu()) {
                    menuItem = Constants.HOME_ITEM_TYPES[position];
                    // In the complete menu only rows 11 to 15 carry a filter tag. For example, row
                    // 13 sets "perto_daqui" and row 3 leaves mTag null.
                    switch (position) {
                        case 11:
                            // Tag Favorito
                            mTag = "favoritos";
                            break;
                        case 12:

                            // Tag Hoje
                            mTag = "hoje";
                            break;
                        case 13:

                            // Tag Perto Daqui
                            mTag = "perto_daqui";
                            break;
                        case 14:

                            // Tag Imperdivel
                            mTag = "imperdiveis";
                            break;
                        case 15:

                            // Tag Melhor da Semana
                            mTag = "melhores";
                            break;

                        default:
                            break;
                    }
                } else {
                    // The short menu maps rows 4 to 7 to tags and has no row for "hoje". Its item
                    // type is looked up after the tag switch, from the short table.
                    switch (position) {
                        case 4:
                            // Tag Favorito
                            mTag = "favoritos";
                            break;
                        case 5:

                            // Tag Perto Daqui
                            mTag = "perto_daqui";
                            break;
                        case 6:

                            // Tag Imperdivel
                            mTag = "imperdiveis";
                            break;
                        case 7:

                            // Tag Melhor da Semana
                            mTag = "melhores";
                            break;
                        default:
                            break;
                    }
                    menuItem = Constants.HOME_SHORT_ITEM_TYPES[position];
                }

                // FILTER is the fallback type. It is used unless the table lookup for the active
                // menu layout returns another type.
                switch (menuItem) {
                    case HOME:
                        // Row 0 is recorded so that a later updateMenuList highlights the home
                        // row.
                        mMenuSelected = 0;
                        stackHomeFragments();
                        break;
                    case CAT_BARS:
                    case CAT_GROC:
                    case CAT_THEATER:
                    case CAT_SHOWS:
                    case CAT_MOVIE:
                    case CAT_EXPO:
                    case CAT_NIGHT:
                    case CAT_CHILD:
                    case CAT_REST:
                    case CAT_STROLL:
                        // The category name comes from the row view's holder tag, not from the
                        // position, so the adapter must attach a MenuItemViewHolder to each
                        // category row.
                        HomeMenuListAdapter.MenuItemViewHolder holderCategory = (HomeMenuListAdapter.MenuItemViewHolder) view
                                .getTag();
                        onCategorySelected(holderCategory.getCategoryName());
                        break;
                    case FILTER:
                        // A tagged row opens the generic screen in "search" mode with an empty id,
                        // A–Z order and the tag. The null test runs before isStringNotEmpty is
                        // called.
                        if (mTag != null && UtilString.isStringNotEmpty(mTag)) {
                            onGenericFragmentSelected("search", null, UtilString.STR_EMPTY, //$NON-NLS-1$
                                    UtilString.STR_EMPTY, Animation.LEFT_SLIDE, DEFAULT_VALUE, mTag,
                                    OrderType.AZ.getValue());
                        } else {
                            // Without a tag, the holder's category name must be the exact name of
                            // a HomeTabType constant; otherwise valueOf throws
                            // IllegalArgumentException.
                            holderCategory = (HomeMenuListAdapter.MenuItemViewHolder) view.getTag();
                            stackHomeFragment(HomeTabType.valueOf(holderCategory.getCategoryName()));
                        }
                        break;
                    case CONFIG:
                        onConfigClick();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_main_screen);

        Log.d(LOG_TAG, "onCreate");

        // The bar view is handed to BarManager, which is built further down on each path with the
        // same style argument, 1.
        mRootBar = this.findViewById(R.id.bar);
        mMenuPanelView = (ExpandablePanel) findViewById(R.id.menu_layout);
        mFakeMargin = (LinearLayout) this.findViewById(R.id.fake_margin_layout);

        // The fragment manager is stored before any stack call, because every stack method uses
        // it.
        mFragmentManager = getSupportFragmentManager();
        mContext = this;

        mShareService = new ShareService(this);

        // The banner is optional. Without it, mBannerView stays null and updateBanner does
        // nothing.
        final View bannerLayout = findViewById(R.id.banner);
        if (bannerLayout != null) {
            mBannerView = (BannerView) bannerLayout.findViewById(R.id.banner_view);
            updateBanner();
        }

        Bundle b = getIntent().getExtras();

        // Fresh launch with extras: the extras must hold a String "fragment_name". The value
        // "city" opens config as the root screen with no back-stack entry and the home logo
        // disabled. Any other value opens home.
        if (b != null && savedInstanceState == null) {
            mBarManager = new BarManager(this, mRootBar, 1, this);
            updateMenuList();
            if (((String) b.get("fragment_name")).equals("city")) {
                stackConfigFragment(false);
                mBarManager.setHomeLogoBtnEnabled(false);
            } else {
                stackHomeFragments();
            }

        } else {
            // Recreation path: the flags, menu row, category, tag and subcategory list are read
            // back, and BarManager is rebuilt with the saved forecast map and the saved style.
            if (savedInstanceState != null) {
                isToShowDialog = savedInstanceState.getBoolean("dialog");
                mIsMenuEnabled = savedInstanceState.getBoolean("menu_enabled");
                mMenuSelected = savedInstanceState.getInt("menu_selected");
                isNearSubGroupSelected = savedInstanceState.getBoolean("near_selected");
                mCurrentCategory = savedInstanceState.getString("category_abbr");
                mCurrentTag = savedInstanceState.getString("tag");
                // Unchecked cast; it relies on onSaveInstanceState having stored an
                // ArrayList<CategoryItem> under LAST_SUB_CATEGORY.
                mLastSubCategoryLoaded = (ArrayList<CategoryItem>) savedInstanceState.getSerializable(LAST_SUB_CATEGORY);
                final int style = savedInstanceState.getInt(BAR_MANAGER_STYLE);
                @SuppressWarnings("unchecked") final HashMap<String, ForecastItem> lastforecastData = (HashMap<String, ForecastItem>) savedInstanceState
                        .getSerializable(BAR_MANAGER_FORECAST_DATA);
                mBarManager = new BarManager(this, mRootBar, 1, lastforecastData, this);
                mBarManager.applyUIStyle(style);
            } else {
                // No extras and no saved state: the bar is built without forecast data.
                mBarManager = new BarManager(this, mRootBar, 1, this);
            }

            // Runs after mMenuSelected is restored, so the rebuilt adapter highlights the saved
            // row.
            updateMenuList();

            // With no stored city, or only whitespace, config is opened as the root screen and the
            // home logo is disabled. This applies on the restore path as well.
            final String cityTag = CityUtil.retrieveSelectedCity(this);
            if (cityTag == null || cityTag.trim().equals(UtilString.STR_EMPTY)) {

                mBarManager.setHomeLogoBtnEnabled(false);
                stackConfigFragment(false);
            }
            // Reapplies the restored or default menu state to the panel and to the new adapter.
            setMenuEnabled(mIsMenuEnabled);
        }
        // Runs on every creation path. It starts the service and the five-minute repeat.
        locationUpdate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set while a near-here request is still pending, for example after the GPS dialog's ok
        // button opened the system location settings. On return, the list is retried, now
        // requiring GPS.
        if (isNearSubGroupSelected) {
            showAttractionByLocation(true);
        }
    }

    /**
     * Method to start the Location Service and schedule the next update
     */
    private void locationUpdate() {

        // Sends the "ACTION_START_SERVICE" action to LocationService on every tick.
        Intent serviceStarter = new Intent(mContext, LocationService.class);
        serviceStarter.setAction("ACTION_START_SERVICE");
        startService(serviceStarter);
        // 300000 ms is five minutes. Posting the next message here is what makes the update
        // periodic.
        mHandlerLocationUpdate
                .sendMessageDelayed(mHandlerLocationUpdate.obtainMessage(MESSAGE_ID_UPDATE_LOCATION), 300000L);
    }

    /**
     * Method to change a fragment from a container and logic about than
     *
     * @param fragmentLayout
     * @param fragment
     */
    private void replaceFragment(int fragmentLayout, Fragment fragment, boolean isToAddOnBackStack,
                                 Animation animType) {

        // Compares the new fragment with the one currently in the container. isToReplaceFragment
        // can veto the swap, and in that case no transaction, banner reload or panel change
        // happens.
        Fragment currentFragment = mFragmentManager.findFragmentById(fragmentLayout);
        boolean isToReplace = isToReplaceFragment(currentFragment, fragment);

        if (isToReplace) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            // Custom animations apply only to operations added after them, so they must be set
            // before replace.
            applyFragmentAnimation(transaction, animType);

            transaction.replace(fragmentLayout, fragment);

            // Entries added here let back restore the previous body. Home and root config pass
            // false so that back does not return past them.
            if (isToAddOnBackStack) {
                transaction.addToBackStack(null);
            }

            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // commit is asynchronous, so the new fragment is not in the container yet when the
            // lines below run.
            transaction.commit();
            // The banner is reloaded and the menu panel shown after every real swap, even if a
            // previous screen had hidden the panel.
            updateBanner();
            setMenuPanelVisibility(View.VISIBLE);
        }

    }

    /**
     * Method to setup the Animation that will be used into a transition of
     * Fragments
     *
     * @param transaction
     * @param animType
     */
    public void applyFragmentAnimation(FragmentTransaction transaction, Animation animType) {
        // The four resources are enter, exit, pop-enter and pop-exit. For example, LEFT_SLIDE
        // pushes left going forward and pushes right when the entry is popped. DISABLE,
        // RIGHT_SLIDE and DOWN_SLIDE fall to default and add no custom animation.
        switch (animType) {
            case LEFT_SLIDE:
                transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case FADE:
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                break;
            case UP_SLIDE:
                transaction.setCustomAnimations(R.anim.push_up_in, R.anim.push_up_out, R.anim.push_down_in,
                        R.anim.push_down_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // An open error report takes priority: back only removes it and leaves the body stack
        // untouched.
        Fragment reportErrorFragment = mFragmentManager.findFragmentById(R.id.report_error);

        if (reportErrorFragment == null) {

            boolean callBackPressedSuper = true;

            // When the home body has its change-address dialog open, the default back handling is
            // skipped, so back closes that dialog instead of popping the stack.
            Fragment currentBodyFragment = mFragmentManager.findFragmentById(R.id.body);

            if (currentBodyFragment != null && (currentBodyFragment instanceof HomeFragmentTab)) {
                if (callBackPressedSuper && ((HomeFragmentTab) currentBodyFragment).isChangeAddressDialogOpen()) {
                    callBackPressedSuper = false;
                }
            }

            if (callBackPressedSuper) {
                // The default handling pops the fragment back stack, or finishes the activity when
                // the stack is empty.
                super.onBackPressed();
            }

            // The body is read again after the pop, so the branches below restyle the screen that
            // is now visible.
            currentBodyFragment = mFragmentManager.findFragmentById(R.id.body);

            if (currentBodyFragment != null && (currentBodyFragment instanceof HomeFragmentTab)) {
                // Back onto home resets the bar to style 1, re-enables the menu, rebuilds it with
                // row 0 and clears the breadcrumb. If the pop was skipped, home closes its own
                // address dialog instead.
                if (callBackPressedSuper) {
                    mBarManager.applyUIStyle(1);
                    setMenuEnabled(true);
                    mMenuSelected = 0;
                    updateMenuList();
                    PublicityInfo.getInstance().clearBreadCrumb();
                } else {
                    ((HomeFragmentTab) currentBodyFragment).doBackOnAddressChangeDialog();
                }
            } else if (currentBodyFragment != null && (currentBodyFragment instanceof CityFragment)) {

                // Back onto the city screen applies bar style 5 and leaves the menu state as it
                // was.
                mBarManager.applyUIStyle(5);
            } else if (currentBodyFragment != null && (currentBodyFragment instanceof AttractionListFragmentTab)) {

                // Back onto an attraction list restores the breadcrumb saved by PublicityInfo.
                mBarManager.applyUIStyle(1);
                setMenuEnabled(true);
                PublicityInfo.getInstance().restoreBreadCrumb();
            } else if (currentBodyFragment != null && (currentBodyFragment instanceof CategoryFragmentTab)) {
                // With more than two breadcrumb entries only the last is popped; otherwise the
                // saved breadcrumb is restored. For example, three entries become two.
                if (PublicityInfo.getInstance().size() > 2) {
                    PublicityInfo.getInstance().popBreadCrumb();
                } else {
                    PublicityInfo.getInstance().restoreBreadCrumb();
                }
                setMenuEnabled(true);

                // The menu row is found by matching mCurrentCategory against the name array for
                // the active menu layout. A category at index 3 selects row 3, and no match
                // selects row 0.
                int menuPosition = 0;
                String[] catArray;
                if (mMenuListAdapter.hasCompleteMenu()) {
                    catArray = Constants.MENU_CATEGORY_NAMES;
                } else {
                    catArray = Constants.MENU_SHORT_CATEGORY_NAMES;
                }
                for (int i = 0; i < catArray.length; i++) {
                    if (catArray[i].equals(mCurrentCategory)) {
                        menuPosition = i;
                        break;
                    }
                }
                mMenuListAdapter.setSelection(menuPosition);
                mMenuListAdapter.notifyDataSetChanged();
            } else if (currentBodyFragment != null
                    && (currentBodyFragment instanceof EventOneAddressFragmentTab
                    || currentBodyFragment instanceof EventMultipleAddressFragmentTab
                    || currentBodyFragment instanceof EventAddressDetailsFragmentTab
                    || currentBodyFragment instanceof PlaceOneAddressFragmentTab
                    || currentBodyFragment instanceof PlaceMultipleAddressFragmentTab || currentBodyFragment instanceof PlaceAddressDetailsFragmentTab)) {

                // Event and place address screens, and the movie screens below, use bar style 4
                // with the menu enabled.
                mBarManager.applyUIStyle(4);
                setMenuEnabled(true);
            } else if (currentBodyFragment != null
                    && (currentBodyFragment instanceof MovieFragmentTab
                    || currentBodyFragment instanceof MovieTheaterWithMovieFragmentTab
                    || currentBodyFragment instanceof MovieWithMovieTheaterFragmentTab
                    || currentBodyFragment instanceof MovieTheaterFragment
                    || currentBodyFragment instanceof MovieTheaterFragmentTab || currentBodyFragment instanceof MovieWithMovieTheaterFragmentTab)) {

                mBarManager.applyUIStyle(4);
                setMenuEnabled(true);
            }
            // Reached for every back press that did not only close the error report.
            updateBanner();
        } else {
            // Only the error report is removed; the body stack and the bar stay as they were.
            hideReportErrorFragments();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A dialog showing at save time turns off isToShowDialog. After recreation,
        // onNearHereSelected and onEnableLocation then skip the GPS dialog and
        // showAttractionByLocation goes to the GPS activation screen instead.
        if (mDialog != null && mDialog.isShowing()) {
            isToShowDialog = false;
        }

        // Dialog handler
        outState.putBoolean("dialog", isToShowDialog);

        // Menu Controller
        outState.putBoolean("menu_enabled", mIsMenuEnabled);

        // Save menu selection
        outState.putInt("menu_selected", mMenuListAdapter.getSelection());

        // Near here Control variable
        outState.putBoolean("near_selected", isNearSubGroupSelected);

        // Current Category
        outState.putString("category_abbr", mCurrentCategory);

        // Current Tag
        outState.putString("tag", mCurrentTag);

        // Last Loaded Sub Category
        outState.putSerializable(LAST_SUB_CATEGORY, mLastSubCategoryLoaded);

        // Save Bar data
        outState.putInt(BAR_MANAGER_STYLE, mBarManager.getCurrentStyle());
        // The forecast map is serialized. onCreate casts it back to HashMap<String, ForecastItem>,
        // so the bar must return a serializable map of that shape.
        outState.putSerializable(BAR_MANAGER_FORECAST_DATA, mBarManager.getLastForecastData());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Bar work is cancelled before the activity goes away.
        mBarManager.cancelWeatherUpdate();
        mBarManager.cancelTasks();
        // The pending tick is removed, so the handler cannot restart LocationService after
        // destroy.
        if (mHandlerLocationUpdate != null && mHandlerLocationUpdate.hasMessages(MESSAGE_ID_UPDATE_LOCATION)) {
            mHandlerLocationUpdate.removeMessages(MESSAGE_ID_UPDATE_LOCATION);
        }
        // Clears the shared image loader cache on every destroy, including destroys caused by
        // recreation.
        ImageLoader.getInstance(getApplicationContext()).clearCache();
        super.onDestroy();
    }

    /**
     * Method to update the list of the Menu and the custom adapter responsible
     * for the rendering of the items
     */
    private void updateMenuList() {
        // A new adapter is built on every call, so the highlighted row always comes from
        // mMenuSelected, not from the previous adapter's selection, and the click listener is
        // attached again.
        mMenuList = (ListView) findViewById(R.id.menu_list);
        if (mMenuList != null) {
            mMenuListAdapter = new HomeMenuListAdapter(this);
            if (mMenuListAdapter != null) {
                mMenuListAdapter.setSelection(mMenuSelected);
                mMenuList.setAdapter(mMenuListAdapter);
                mMenuList.setOnItemClickListener(onMenuItemCLick);
            }

        }

    }

    /**
     * Does nothing when the layout has no banner.
     */
    private void updateBanner() {
        if (mBannerView != null) {
            mBannerView.loadBannerImage();
        }
    }

    /**
     * Removes whatever fragment is in the extended weather container. If the container is empty,
     * nothing happens.
     */
    private void hideWeatherFragments() {

        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }

        Fragment weatherFragment = mFragmentManager.findFragmentById(R.id.extended_weather);

        if (weatherFragment != null) {

            // Remove the fragment from its container
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

            fragmentTransaction.remove(weatherFragment);

            // A plain commit throws IllegalStateException if the activity state has already been
            // saved.
            fragmentTransaction.commit();
        }

    }

    /**
     * Method to show the Error Report Fragment into its container
     */
    private void showReportErrorFragments(String title, String category, String guiaUolURL) {

        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }

        // The report screen always replaces the container's current fragment and gets the title,
        // category and URL supplied by the caller.
        if (mFragmentManager != null) {

            // Replace the content of the error report container
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

            ErrorReportFragmentTab reportErrorFragment = new ErrorReportFragmentTab(title, category, guiaUolURL);
            // Not retained, so the report screen is recreated rather than kept across
            // configuration changes.
            reportErrorFragment.setRetainInstance(false);

            fragmentTransaction.replace(R.id.report_error, reportErrorFragment);

            try {
                // commitAllowingStateLoss lets the report appear even after state was saved. An
                // IllegalStateException raised anyway is only logged.
                fragmentTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Log.d(LOG_TAG, "Home is not ready yet.");
            }

        }
    }

    /**
     * Method to remove the Error Report Fragment from its container
     */
    private void hideReportErrorFragments() {

        // Called from back handling and from onCloseReportError. If no report is showing, nothing
        // happens.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }

        Fragment reportErrorFragment = mFragmentManager.findFragmentById(R.id.report_error);

        if (reportErrorFragment != null) {

            // Remove the fragment from its container
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

            fragmentTransaction.remove(reportErrorFragment);

            fragmentTransaction.commit();
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case 0: {
                // Building dialog 0 turns off isToShowDialog. Since managed dialogs are created
                // once per id, later near-here requests skip the dialog and go through
                // useNearWithoutLocation.
                isToShowDialog = false;

                final Dialog builder = new Dialog(this, R.style.gps_dialog);
                builder.setContentView(R.layout.view_gps_dialog);
                builder.setTitle(getString(R.string.gps_alert_title));

                Button ok = (Button) builder.findViewById(R.id.positive_btn);
                Button cancelar = (Button) builder.findViewById(R.id.negative_btn);

                if (ok != null) {
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the system location settings while leaving
                            // isNearSubGroupSelected set, so onResume retries the near list when
                            // the user comes back.
                            Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(settingsIntent);
                            builder.dismiss();
                        }
                    });
                }
                if (cancelar != null) {
                    cancelar.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Cancel proceeds without GPS, using whatever location UtilLocation
                            // can retrieve.
                            builder.dismiss();
                            useNearWithoutLocation();
                        }
                    });
                }

                mDialog = builder;
                break;
            }

            case 1: {

                // Dialog 1 explains the location permission. Its button asks for fine and coarse
                // location with request code 0.
                final Dialog builder = new Dialog(MainActivityTablet.this, R.style.permission_dialog);
                builder.setContentView(R.layout.view_permission_dialog);
                builder.setTitle(getString(R.string.gps_permission_alert_title));

                TextView description = (TextView) builder.findViewById(R.id.description);
                description.setText(getString(R.string.gps_permission_alert_message));

                Button ok2 = (Button) builder.findViewById(R.id.positive_btn);

                if (ok2 != null) {
                    ok2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            ActivityCompat.requestPermissions(MainActivityTablet.this,
                                    new String[]{
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION
                                    },
                                    0);
                        }
                    });
                }

                mDialog = builder;
                break;
            }

            default:
                break;
        }
        // Returns the dialog built for this id, which showDialog then caches and displays.
        return mDialog;
    }

    private void useNearWithoutLocation() {
        // The list is stacked only when a near-here request is pending. The flag is cleared in
        // every case, so onResume will not retry.
        if (isNearSubGroupSelected) {
            UtilLocation.retrieveLocation(mContext);
            showAttractionByLocation(false);
        }
        isNearSubGroupSelected = false;
    }

    /**
     * With isProviderNeeded, the list opens only when GPS is on. Otherwise the GPS dialog is shown
     * if still allowed. If neither applies, the GPS screen is opened for result 1 and reopens the
     * list once GPS is on (onActivityResult).
     */
    private void showAttractionByLocation(boolean isProviderNeeded) {
        LocationHandler loc = new LocationHandler(this);


        if (isProviderNeeded) {
            // GPS on: the service is started at once rather than waiting for the next five-minute
            // tick, then the list is rebuilt.
            if (loc.isGPSProviderEnabled()) {

                // Starts the service
                Intent serviceStarter = new Intent(this, LocationService.class);
                serviceStarter.setAction("ACTION_START_SERVICE");
                startService(serviceStarter);

                // The near-ordered list is rebuilt from the remembered category, tag, label,
                // position and last subcategory list. Clearing the flag afterwards stops onResume
                // from stacking it again.
                stackAttractionListFragments(mCurrentCategory, OrderType.NEAR.getValue(), mLastSubCategoryLoaded,
                        mCurrentTag, true, Animation.FADE, mListPositionIndex, mCurrentLabel);
                isNearSubGroupSelected = false;
            } else if (isToShowDialog) {
                // The GPS dialog is shown while it is still allowed. Its buttons then decide
                // between settings and continuing without GPS.
                showDialog(0);
            } else {
                // The flag is cleared before leaving. Request code 1 and the "category_abbr" and
                // "tag" extras are the ones onActivityResult reads back.
                isNearSubGroupSelected = false;
                startActivityForResult(new Intent(this, GpsActivateScreenActivity.class)
                        .putExtra("category_abbr", mCurrentCategory).putExtra("tag", mCurrentTag), 1);
            }
        } else {
            // Without a provider requirement, the list opens directly with whatever location is
            // already known.
            stackAttractionListFragments(mCurrentCategory, OrderType.NEAR.getValue(), mLastSubCategoryLoaded,
                    mCurrentTag, true, Animation.FADE, mListPositionIndex, mCurrentLabel);
            isNearSubGroupSelected = false;
        }


    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs every time dialog 0 is shown, so the GPS and network status texts reflect the
        // providers at that moment, not when the dialog was first built.
        switch (id) {
            case 0:
                if (dialog != null) {
                    TextView gpsStatus = (TextView) dialog.findViewById(R.id.gps_state);
                    TextView networkStatus = (TextView) dialog.findViewById(R.id.network_state);
                    LocationHandler loc = new LocationHandler(this);
                    if (loc != null && gpsStatus != null && networkStatus != null) {
                        if (loc.isGPSProviderEnabled()) {
                            gpsStatus.setText(getString(R.string.gps_alert_status, getString(R.string.gps_alert_on)));
                        } else {
                            gpsStatus.setText(getString(R.string.gps_alert_status, getString(R.string.gps_alert_off)));
                        }
                        if (loc.isNetworkProviderEnabled()) {
                            networkStatus.setText(getString(R.string.gps_alert_network_status,
                                    getString(R.string.gps_alert_on)));
                        } else {
                            networkStatus.setText(getString(R.string.gps_alert_network_status,
                                    getString(R.string.gps_alert_off)));
                        }

                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns false for city over city, home over home, error report over error report, and the
     * same instance. For example, asking for a HomeFragmentTab while one is shown keeps the
     * current one but still reloads the banner.
     */
    private boolean isToReplaceFragment(Fragment currentFragment, Fragment fragment) {
        Boolean isToReplace = true;

        if (currentFragment instanceof CityFragment && fragment instanceof CityFragment) {
            isToReplace = false;
        }

        if (currentFragment instanceof HomeFragmentTab && fragment instanceof HomeFragmentTab) {
            isToReplace = false;
            // The banner refresh happens here because replaceFragment skips its own refresh when
            // the swap is vetoed.
            updateBanner();
        } else if (currentFragment instanceof ErrorReportFragmentTab && fragment instanceof ErrorReportFragmentTab) {
            isToReplace = false;
        } else if (currentFragment == fragment) {
            isToReplace = false;
        }

        return isToReplace;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the GPS activation screen (request 1) with data reopens
        // the list. The index is reset to DEFAULT_VALUE rather than taken from mListPositionIndex.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            final Bundle b = data.getExtras();
            if (b != null) {
                final String category = b.getString("category_abbr");
                final String tag = b.getString("tag");
                stackAttractionListFragments(category, OrderType.NEAR.getValue(), mLastSubCategoryLoaded, tag, true,
                        Animation.FADE, DEFAULT_VALUE, mCurrentLabel);
            }
        }

    }

    @Override
    public void onConfigClick() {
        // The body is read before the check so that a ConfigFragmentTab already in the body blocks
        // a second one.
        Fragment currentBodyFragment = mFragmentManager.findFragmentById(R.id.body);

        // Config opens only when no quick action is showing, and either the back stack is empty or
        // the body is not already a ConfigFragmentTab, so it is never stacked on itself.
        if (!isShowingQuickAction && mMenuPanelView != null
                && (mFragmentManager.getBackStackEntryCount() == 0 || (currentBodyFragment != null && !(currentBodyFragment instanceof ConfigFragmentTab)))) {
            // The panel is closed, config is stacked with a back entry, and then the location
            // permission and providers are checked.
            mMenuPanelView.closePanel();
            stackConfigFragment(true);
            checkLocationPermissions();
        }
    }

    @Override
    public void onHomeClick() {
        // The menu is rebuilt with mMenuSelected set to -1, then home opens on the NEAR_HERE tab
        // and the breadcrumb is cleared.
        setMenuEnabled(true);
        mMenuSelected = -1;
        updateMenuList();
        stackHomeFragment(HomeTabType.NEAR_HERE);
        PublicityInfo.getInstance().clearBreadCrumb();
    }

    @Override
    public void onShareClick() {
        // Share data comes from a MoviesFragment or from the public fields of an
        // AttractionFragment. Any other body, or a null or empty title, leaves the share dialog
        // closed.
        Fragment currentBodyFragment = mFragmentManager.findFragmentById(R.id.body);

        ShareBean share = null;

        if (currentBodyFragment instanceof MoviesFragment) {
            share = ((MoviesFragment) currentBodyFragment).getShare();
        } else if (currentBodyFragment instanceof AttractionFragment) {

            final String shareUrl = ((AttractionFragment) currentBodyFragment).mShareUrl;
            final String title = ((AttractionFragment) currentBodyFragment).mTitle;
            final String description = ((AttractionFragment) currentBodyFragment).mDescription;

            share = new ShareBean(title, description, shareUrl);
        }

        if (share != null && share.getTitle() != null && UtilString.isStringNotEmpty(share.getTitle())) {
            mShareService.showShareDialog(share);
        }
    }

    @Override
    public void onRouteClick() {

        Fragment currentBodyFragment = mFragmentManager.findFragmentById(R.id.body);

        // Only a map body can draw a route; the click does nothing on other screens.
        if (currentBodyFragment instanceof UolMapFragment) {
            ((UolMapFragment) currentBodyFragment).drawRoute();
        }
    }

    @Override
    public void onWeatherClick(View view) {
        // The weather popup is built from the bar's cached forecast data and is skipped while
        // another quick action is open.
        if (!isShowingQuickAction && mBarManager != null) {

            WeatherManager weatherManager = new WeatherManager(this, mBarManager.getLastForecastData());
            QuickActionView.showWeatherQA(this, view, weatherManager.getWeatherUI());

        }
    }

    @Override
    public void onCategorySelected(String menuItem) {
        Log.d(LOG_TAG, "Menu item selected ::::" + menuItem); //$NON-NLS-1$
        // Flags a category change only when the selection was made away from the home screen.
        if (!(mFragmentManager.findFragmentById(R.id.body) instanceof HomeFragmentTab)) {
            mChangedCategories = true;
        }
        // This overload clears the whole back stack before stacking the category screen.
        stackCategoryFragments(menuItem);

    }

    public boolean changedCity() {
        return mChangedCity;
    }

    // Whether categories were selected while the home screen was not shown
    public boolean changedCategories() {
        return mChangedCategories;
    }

    public void setChangedCategories(boolean changedCategories) {
        mChangedCategories = changedCategories;
    }

    @Override
    public void setMenuPanelVisibility(int visibility) {
        // Both views are toggled together so the spacing next to the panel follows the panel.
        mFakeMargin.setVisibility(visibility);
        mMenuPanelView.setVisibility(visibility);
    }

    /**
     * Unlike the one-argument overload, this one keeps the back stack and stacks the category
     * screen on top of the current body.
     */
    @Override
    public void onCategorySelected(String menuItem, ArrayList<CategoryItem> leftList, String subgroupRight,
                                   Animation animType, int leftSelection, String label) {
        Log.d(LOG_TAG, "Menu item selected ::::" + menuItem + "Subgroup: " + subgroupRight); //$NON-NLS-1$
        stackCategoryFragments(menuItem, leftList, subgroupRight, animType, leftSelection, label);
    }

    @Override
    public void onAttractionListSelected(String category, String order, ArrayList<CategoryItem> list, String tag,
                                         Animation animType, int selectedIndex, String label) {
        // tag must not be null. Tags containing "perto_daqui" or "perto_de_mim" force near
        // ordering; for example "perto_daqui" passes true as the near flag, while any other tag
        // uses the overload that passes false.
        if (!tag.contains("perto_daqui") && !tag.contains("perto_de_mim")) {
            stackAttractionListFragments(category, order, list, tag, animType, selectedIndex, label);
        } else {
            stackAttractionListFragments(category, order, list, tag, true, animType, selectedIndex, label);
        }
    }

    @Override
    public void onEventOneAddressSelected(String category, ArrayList<AttractionItem> list, String id, String next,
                                          Animation animType, int selectionIndex, String tag, String order) {

        stackEventSingleListFragments(category, list, id, next, animType, selectionIndex, tag, order);

    }

    @Override
    public void onEventMultipleAddressSelected(String category, ArrayList<AttractionItem> list, String id, String next,
                                               Animation animType, int selectionIndex, String tag, String order) {

        stackEventMultipleListFragments(category, list, id, next, animType, selectionIndex, tag, order);

    }

    /**
     * Also called by the menu click listener for tagged rows. Like onCategorySelected, it flags
     * the change only when the home screen is not in the body.
     */
    public void onGenericFragmentSelected(String category, ArrayList<AttractionItem> list, String id, String next,
                                          Animation animType, int selectionIndex, String tag, String order) {
        if (!(mFragmentManager.findFragmentById(R.id.body) instanceof HomeFragmentTab)) {
            mChangedCategories = true;
        }
        stackGenericFragments(category, list, id, next, animType, selectionIndex, tag, order);
    }

    @Override
    public void onEventDetailsAddressSelected(String id, AttractionDetailsEventBean parentBean, String category,
                                              String type, Animation animType) {

        stackEventDetailsListFragments(id, parentBean, category, type, animType);

    }

    @Override
    public void onPlaceDetailsAddressSelected(String id, AttractionDetailsPlaceBean parentBean, String category,
                                              String type, Animation animType) {

        stackPlaceDetailsListFragments(id, parentBean, category, type, animType);

    }

    @Override
    public void onPlaceOneAddressSelected(String category, ArrayList<AttractionItem> list, String id, String next,
                                          Animation animType, int selectionIndex, String tag, String order) {

        stackPlaceSingleListFragments(category, list, id, next, animType, selectionIndex, tag, order);

    }

    @Override
    public void onPlaceMultipleAddressSelected(String category, ArrayList<AttractionItem> list, String id, String next,
                                               Animation animType, int selectionIndex, String tag, String order) {

        stackPlaceMultipleListFragments(category, list, id, next, animType, selectionIndex, tag, order);

    }

    @Override
    public void onMovieTheaterSelected(String category, ArrayList<AttractionItem> list, String id, Animation animType,
                                       int selectionIndex, String tag, String order) {
        stackMovieTheaterFragments(category, list, id, animType, selectionIndex, tag, order);

    }

    @Override
    public void onMovieSelected(String category, ArrayList<AttractionItem> list, String id, Animation animType,
                                int selectionIndex, String tag, String order) {
        stackMovieFragments(category, list, id, animType, selectionIndex, tag, order);

    }

    @Override
    public void onMovieSelectedByTheater(String category, AttractionDetailsMovieTheaterBean theaterBean, String movieId,
                                         Animation animType) {
        stackMovieByTheaterFragments(category, theaterBean, movieId, animType);
    }

    @Override
    public void onMovieTheaterSelectedByMovie(String category, AttractionDetailsMovieBean movieBean, String theaterId,
                                              Animation animType) {
        stackMovieTheaterByMovieFragments(category, movieBean, theaterId, animType);

    }

    @Override
    public void onChangeCitySelected() {
        stackConfigFragment(true);

    }

    /**
     * Method to receive an information about the changed city
     */
    @Override
    public void onCityChanged(String cityName, boolean goToHome) {
        Log.d(LOG_TAG, " On City changed ::::: " + cityName);

        // stackHomeFragment clears mChangedCity right after its immediate back-stack pop, so the
        // flag is true only while that pop runs.
        if (goToHome) {
            mChangedCity = true;
            mMenuSelected = 0;
            stackHomeFragment(HomeTabType.NEAR_HERE);

        }
        // Weather and menu are refreshed whether or not the screen goes home.
        mBarManager.updateWeather();
        updateMenuList();
    }

    @Override
    public void onEnableLocation() {
        // Does nothing once the GPS dialog has been built or suppressed.
        if (isToShowDialog) {
            showDialog(0);
        }

    }

    @Override
    public void onEnableLocationPermission() {
        // The rationale dialog appears only when both permissions want a rationale. Otherwise both
        // are requested directly, with the same request code 0 as the dialog's button.
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivityTablet.this, Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(MainActivityTablet.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

            showDialog(1);
        } else {
            ActivityCompat.requestPermissions(MainActivityTablet.this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    0);
        }

    }

    @Override
    public void onCloseExtendedWeather() {

        hideWeatherFragments();

    }

    @Override
    public void onCloseReportError() {
        hideReportErrorFragments();
    }

    @Override
    public void onTipsAndHelp(boolean showTips) {
        stackTipsAndHelpFragments(showTips);
    }

    @Override
    public void onQuickActionOpen() {
        isShowingQuickAction = true;
    }

    @Override
    public void onQuickActionDismiss() {
        isShowingQuickAction = false;
    }

    @Override
    public void onNearHereSelected(String category, String tag, int selectedIndex, String label) {
        Log.d(LOG_TAG, "Click on near here subgroup !!!!!!!");
        // The request state is stored first, because the dialog path and the without-location path
        // both rebuild the list from these fields.
        mCurrentCategory = category;
        mCurrentTag = tag;
        mCurrentLabel = label;
        isNearSubGroupSelected = true;
        mListPositionIndex = selectedIndex;
        // The dialog is shown while allowed. Otherwise the list opens at once using the already
        // known location.
        if (isToShowDialog) {
            showDialog(0);
        } else {
            useNearWithoutLocation();
        }
    }

    @Override
    public void onGPSEnabled(String category, String tag, int selectedIndex, String label) {
        mCurrentCategory = category;
        mCurrentTag = tag;
        mCurrentLabel = label;
        Log.d(LOG_TAG, "On GPS Enabled !!!!!!!");
        // Stores the current category, tag and label, then opens the near-ordered list with the
        // given index.
        stackAttractionListFragments(category, OrderType.NEAR.getValue(), mLastSubCategoryLoaded, tag, true,
                Animation.FADE, selectedIndex, label);
    }

    @Override
    public void onSubcategoryLoaded(ArrayList<CategoryItem> list) {
        Log.d(LOG_TAG, "On Sub Category loaded !!!!!!!");
        mLastSubCategoryLoaded = list;

    }

    @Override
    public void onErrorReport(String title, String category, String urlGuiaUol) {
        showReportErrorFragments(title, category, urlGuiaUol);

    }

    @Override
    public void onAddressSelected(Point point, String label, AttractionDetailsAddressBean address, String categoryAbrev,
                                  String next) {

        stackMapFragment(point, label, address, categoryAbrev, next);
    }

    private void stackHomeFragments() {
        // A null tab type makes stackHomeFragment skip both the tab argument and the in-place tab
        // switch.
        stackHomeFragment(null);
    }

    private void stackHomeFragment(HomeTabType tabType) {
        // The bar style is applied before the pop, so it holds even when the home swap below is
        // vetoed.
        mBarManager.applyUIStyle(1);
        HomeFragmentTab home = new HomeFragmentTab();
        // The tab is passed as the "selectedTab" argument, using the enum constant's name.
        if (tabType != null) {
            final Bundle args = new Bundle();
            args.putString("selectedTab", tabType.name()); //$NON-NLS-1$
            home.setArguments(args);
        }
        // The immediate, inclusive pop clears every back entry synchronously, so the body checked
        // below is the root screen.
        mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mChangedCity = false;
        // If home is already the root, its searched point is cleared and its tab switched in
        // place. The replace below is then vetoed by isToReplaceFragment and only reloads the
        // banner.
        if (tabType != null) {
            Fragment currentFragment = mFragmentManager.findFragmentById(R.id.body);
            if (currentFragment instanceof HomeFragmentTab) {
                ((HomeFragmentTab) currentFragment).mSearchedAddressPoint = null;
                ((HomeFragmentTab) currentFragment).checkTab(tabType);
            }
        }
        // Added without a back entry, so home becomes the root and back from it finishes the
        // activity.
        replaceFragment(R.id.body, home, false, Animation.FADE);
        setMenuEnabled(true);
        mBarManager.setHomeLogoBtnEnabled(true);
    }

    private void stackConfigFragment(boolean isToAddToBackStack) {
        // Bar style 3 is used for config whether it is opened as the root or on top of the stack.
        mBarManager.applyUIStyle(3);
        final ConfigFragmentTab configFragment = new ConfigFragmentTab();
        replaceFragment(R.id.body, configFragment, isToAddToBackStack, Animation.UP_SLIDE);
    }

    private void checkLocationPermissions() {
        LocationHandler loc = new LocationHandler(this);
        final boolean permissionEnabled = loc.isPermissionEnabled();
        final boolean anyProviderEnabled = loc.isAnyProviderEnabled();
        // Permission is checked first. Without it, the permission flow runs whatever the provider
        // state, and the provider dialog is offered only when permission exists but no provider is
        // on.
        if (!permissionEnabled) {
            onEnableLocationPermission();
        } else {
            if (!anyProviderEnabled) {
                onEnableLocation();
            }
        }
    }

    /**
     * Stores the state for saving, then applies it to the panel and the current adapter, skipping
     * whichever is null.
     */
    private void setMenuEnabled(boolean enabled) {
        mIsMenuEnabled = enabled;
        if (mMenuPanelView != null) {
            mMenuPanelView.setEnabled(enabled);
        }
        if (mMenuListAdapter != null) {
            mMenuListAdapter.setEnabledAll(enabled);
        }
    }

    private void stackCategoryFragments(String menuItem) {
        // Stored so that back navigation can find the matching menu row.
        mCurrentCategory = menuItem;
        mBarManager.applyUIStyle(1);
        // This pop is queued, not immediate, and runs before the replace commit, so the category
        // screen ends up with one back entry over the root.
        mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        CategoryFragmentTab catFragment = new CategoryFragmentTab(menuItem);
        replaceFragment(R.id.body, catFragment, true, Animation.FADE);
    }

    private void stackCategoryFragments(String menuItem, ArrayList<CategoryItem> leftList, String subgroupRight,
                                        Animation animType, int leftSelection, String label) {
        // Also stores the label that the near-here list will reuse later.
        mCurrentCategory = menuItem;
        mCurrentLabel = label;
        mBarManager.applyUIStyle(1);
        CategoryFragmentTab catFragment = new CategoryFragmentTab(menuItem, leftList, subgroupRight, leftSelection,
                label);
        replaceFragment(R.id.body, catFragment, true, animType);
    }

    private void stackAttractionListFragments(String category, String order, ArrayList<CategoryItem> leftList,
                                              String tag, Animation animType, int selectedIndex, String label) {
        mBarManager.applyUIStyle(1);

        // Delegates with the near flag false; the delegate applies style 1 and builds the list.
        stackAttractionListFragments(category, order, leftList, tag, false, animType, selectedIndex, label);
    }

    private void stackAttractionListFragments(String category, String order, ArrayList<CategoryItem> leftList,
                                              String tag, Boolean isNearOrder, Animation animType, int selectedIndex, String label) {
        mBarManager.applyUIStyle(1);

        AttractionListFragmentTab attractionFragment = new AttractionListFragmentTab(category, order, leftList, tag,
                selectedIndex, label);
        // The near flag switches the new list to near ordering before it is stacked.
        if (isNearOrder) {
            attractionFragment.setOrderNearSearch();
        }
        replaceFragment(R.id.body, attractionFragment, true, animType);
    }

    private void stackEventSingleListFragments(String category, ArrayList<AttractionItem> list, String id, String next,
                                               Animation animType, int selectionIndex, String tag, String order) {

        EventOneAddressFragmentTab eventFragment = new EventOneAddressFragmentTab(category, list, id, next,
                selectionIndex, tag, order);

        // An id of "search" gives bar style 9 and passes the stored search hint, home flag and
        // category to the screen; any other id gives style 4.
        if (id.equals("search")) {
            mBarManager.applyUIStyle(9);
            eventFragment.setSearchItems(mSearchHint, mIsHomeSearch, mSearchCategory);

        } else {

            mBarManager.applyUIStyle(4);
        }

        replaceFragment(R.id.body, eventFragment, true, animType);

    }

    /**
     * Same rule as the single-address event screen: the id decides search mode.
     */
    private void stackEventMultipleListFragments(String category, ArrayList<AttractionItem> list, String id,
                                                 String next, Animation animType, int selectionIndex, String tag, String order) {

        EventMultipleAddressFragmentTab eventFragment = new EventMultipleAddressFragmentTab(category, list, id, next,
                selectionIndex, tag, order);

        if (id.equals("search")) {
            mBarManager.applyUIStyle(9);
            eventFragment.setSearchItems(mSearchHint, mIsHomeSearch, mSearchCategory);
        } else {
            mBarManager.applyUIStyle(4);
        }

        replaceFragment(R.id.body, eventFragment, true, animType);

    }

    private void stackGenericFragments(String category, ArrayList<AttractionItem> list, String id, String next,
                                       Animation animType, int selectionIndex, String tag, String order) {
        // The category is stored even when the screen below is kept unchanged.
        mCurrentCategory = category;
        GenericFragmentTab genericFragment = new GenericFragmentTab(category, list, id, next, selectionIndex, tag,
                order, this);
        Fragment currentFragment = mFragmentManager.findFragmentById(R.id.body);
        boolean replace = true;
        // When the body is already a generic screen whose non-empty fragment tag equals the new
        // one's, nothing happens: no style change, no pop and no swap.
        if (currentFragment != null && currentFragment instanceof GenericFragmentTab) {
            final GenericFragmentTab currentGeneric = (GenericFragmentTab) currentFragment;
            final String currentGenericTag = currentGeneric.getFragmentTag();
            if (currentGenericTag != null && UtilString.isStringNotEmpty(currentGenericTag)
                    && currentGenericTag.equals(genericFragment.getFragmentTag())) {
                replace = false;
            }
        }
        if (replace) {
            mBarManager.applyUIStyle(1);
            // Otherwise the whole back stack is cleared (queued), and the generic screen is
            // stacked over the root with a back entry.
            mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            replaceFragment(R.id.body, genericFragment, true, animType);
        }
    }

    /**
     * Search mode for event details is decided by the id, as for the event lists.
     */
    private void stackEventDetailsListFragments(String id, AttractionDetailsEventBean parentBean, String category,
                                                String type, Animation animType) {

        EventAddressDetailsFragmentTab detailsFragment = new EventAddressDetailsFragmentTab(category, parentBean, id,
                type);
        if (id.equals("search")) {
            mBarManager.applyUIStyle(9);
            detailsFragment.setSearchItems(mSearchHint, mIsHomeSearch, mSearchCategory);
        } else {

            mBarManager.applyUIStyle(4);
        }

        replaceFragment(R.id.body, detailsFragment, true, animType);
    }

    private void stackPlaceSingleListFragments(String category, ArrayList<AttractionItem> list, String id, String next,
                                               Animation animType, int selectionIndex, String tag, String order) {

        PlaceOneAddressFragmentTab placeFragment = new PlaceOneAddressFragmentTab(category, list, id, next,
                selectionIndex, tag, order);
        // For place screens search mode is decided by the category, not the id: "search" gives
        // style 9 and the search items, anything else gives style 4.
        if (category.equals("search")) {
            mBarManager.applyUIStyle(9);
            placeFragment.setSearchItems(mSearchHint, mIsHomeSearch, mSearchCategory);
        } else {
            mBarManager.applyUIStyle(4);
        }

        replaceFragment(R.id.body, placeFragment, true, animType);

    }

    private void stackPlaceMultipleListFragments(String category, ArrayList<AttractionItem> list, String id,
                                                 String next, Animation animType, int selectionIndex, String tag, String order) {

        PlaceMultipleAddressFragmentTab placeFragment = new PlaceMultipleAddressFragmentTab(category, list, id, next,
                selectionIndex, tag, order);
        if (category.equals("search")) {
            mBarManager.applyUIStyle(9);
            placeFragment.setSearchItems(mSearchHint, mIsHomeSearch, mSearchCategory);
        } else {
            mBarManager.applyUIStyle(4);
        }
        replaceFragment(R.id.body, placeFragment, true, animType);

    }

    private void stackPlaceDetailsListFragments(String id, AttractionDetailsPlaceBean parentBean, String category,
                                                String type, Animation animType) {

        PlaceAddressDetailsFragmentTab detailsFragment = new PlaceAddressDetailsFragmentTab(category, parentBean, id,
                type);
        if (category.equals("search")) {
            mBarManager.applyUIStyle(9);
            detailsFragment.setSearchItems(mSearchHint, mIsHomeSearch, mSearchCategory);
        } else {
            mBarManager.applyUIStyle(4);
        }

        replaceFragment(R.id.body, detailsFragment, true, animType);
    }

    /**
     * Opens with no custom animation, under bar style 1.
     */
    private void stackTipsAndHelpFragments(Boolean showTips) {
        mBarManager.applyUIStyle(1);
        HelpAndTipsFragment legendFragment = new HelpAndTipsFragment(showTips);
        replaceFragment(R.id.body, legendFragment, true, Animation.DISABLE);

    }

    private void stackMapFragment(Point point, String label, AttractionDetailsAddressBean address, String categoryAbrev,
                                  String next) {
        // The map opens under bar style 8, centred on the point's latitude and longitude, with no
        // custom animation.
        mBarManager.applyUIStyle(8);
        UolMapFragment mapFragment = new UolMapFragment(point.getLatitude(), point.getLongitude(), label, address,
                categoryAbrev, next);
        replaceFragment(R.id.body, mapFragment, true, Animation.DISABLE);
    }

    private void stackMovieTheaterFragments(String category, ArrayList<AttractionItem> list, String id,
                                            Animation animType, int selectionIndex, String tag, String order) {

        // Style 4 is applied first and replaced by 9 when the category is "search".
        mBarManager.applyUIStyle(4);

        MovieTheaterFragmentTab movieTheaterFragment = new MovieTheaterFragmentTab(category, list, id, selectionIndex,
                tag, order);

        if (category.equals("search")) {
            mBarManager.applyUIStyle(9);
            movieTheaterFragment.setSearchItems(mSearchHint, mIsHomeSearch, mSearchCategory);
        }

        replaceFragment(R.id.body, movieTheaterFragment, true, animType);

    }

    /**
     * Same category rule as the place screens, and the search items are passed in search mode.
     */
    private void stackMovieFragments(String category, ArrayList<AttractionItem> list, String id, Animation animType,
                                     int selectionIndex, String tag, String order) {

        MovieFragmentTab movieFragment = new MovieFragmentTab(category, list, id, selectionIndex, tag, order);

        if (category.equals("search")) {
            mBarManager.applyUIStyle(9);
            movieFragment.setSearchItems(mSearchHint, mIsHomeSearch, mSearchCategory);
        } else {
            mBarManager.applyUIStyle(4);
        }

        replaceFragment(R.id.body, movieFragment, true, animType);

    }

    /**
     * The category sets the bar style only; no search items are passed to this screen.
     */
    private void stackMovieByTheaterFragments(String category, AttractionDetailsMovieTheaterBean theaterBean,
                                              String movieId, Animation animType) {

        MovieTheaterWithMovieFragmentTab movieTheaterAndMovie = new MovieTheaterWithMovieFragmentTab(category,
                theaterBean, movieId);

        if (category.equals("search")) {
            mBarManager.applyUIStyle(9);
        } else {
            mBarManager.applyUIStyle(4);
        }
        replaceFragment(R.id.body, movieTheaterAndMovie, true, animType);

    }

    /**
     * Always uses style 4, whatever the category.
     */
    private void stackMovieTheaterByMovieFragments(String category, AttractionDetailsMovieBean movieBean,
                                                   String theaterId, Animation animType) {
        mBarManager.applyUIStyle(4);

        MovieWithMovieTheaterFragmentTab movieAndMovieTheater = new MovieWithMovieTheaterFragmentTab(category,
                movieBean, theaterId);

        replaceFragment(R.id.body, movieAndMovieTheater, true, animType);

    }

    @Override
    public void onLoginSelected(Constants.LoginMode mode) {
        stackLoginFragmentDialog(mode, true);
    }

    @Override
    public void onLoginSelected(Constants.LoginMode mode, boolean verifyStatus) {
        stackLoginFragmentDialog(mode, verifyStatus);
    }

    private void stackLoginFragmentDialog(Constants.LoginMode mode, boolean verifyStatus) {
        // A new login dialog is built only when none exists or the current one is not visible, so
        // repeated taps cannot stack visible login dialogs.
        if (mLoginFragmentDialog == null || !mLoginFragmentDialog.isVisible()) {
            mLoginFragmentDialog = new LoginFragment(mode, verifyStatus);
            // Create the fragment and show it as a dialog.
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // Any fragment already tagged "dialog", login or evaluation, is removed in this
            // transaction before the new dialog is shown under the same tag.
            Fragment prev = mFragmentManager.findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }

            ft.addToBackStack(null);
            // Create and show the dialog.

            mLoginFragmentDialog.show(mFragmentManager, "dialog");
        }
    }

    @Override
    public void onEvaluationSelected(String title, long subjectId, long parentId, EvaluateType type, String category) {
        stackEvaluationDialogFragment(title, subjectId, parentId, type, category);

    }

    private void stackEvaluationDialogFragment(String title, long subjectId, long parentId, EvaluateType type,
                                               String category) {
        EvaluateFragment evaluateFragmentDialog = new EvaluateFragment(title, subjectId, parentId, type, category);
        // Create the fragment and show it as a dialog.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Shares the "dialog" tag with the login dialog, so either one can find and remove the
        // other.
        Fragment prev = mFragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);
        // Create and show the dialog.

        evaluateFragmentDialog.show(mFragmentManager, "dialog");
    }

    @Override
    public void onFixedHomeSearch(ArrayList<AttractionItem> array, String hint, boolean isHomeSearch,
                                  String categoryAbbrev) {
        // The hint, home flag and category are stored before sorting, so every search-mode screen
        // stacked afterwards gets them.
        mSearchHint = hint;
        mIsHomeSearch = isHomeSearch;
        mSearchCategory = categoryAbbrev;

        final long selectedHintID = BarManager.getSelectedHintID();
        int selectedHintIndex = 0;

        // If an item's id equals the selected hint ID, the index becomes that item's position.
        // Otherwise it stays 0. A null array only shows the empty-search toast.
        if (array != null) {
            // The loop does not stop at a match, so the last matching item wins. For example,
            // matches at positions 1 and 4 give index 4.
            for (int i = 0; i < array.size(); i++) {
                final AttractionItem searchItem = array.get(i);
                if (searchItem.getItemId() == selectedHintID) {
                    selectedHintIndex = i;
                }
            }

            // The sorted results are tied to mCurrentCategory and the computed index, with an
            // empty string as the last argument.
            SearchManager.sortArray(mContext, array, this, mCurrentCategory, selectedHintIndex, "");
        } else {
            // A null result only shows the empty-search toast; no screen changes.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.search_empty_label), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Only highlights row 0; no screen change or breadcrumb update follows.
     */
    @Override
    public void onResetMenuBarSelection() {
        if (mMenuListAdapter != null) {
            mMenuListAdapter.setSelection(0);
            mMenuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Enum for apply some classic fragment animations
     */
    public enum Animation {
        /**
         * applyFragmentAnimation handles only LEFT_SLIDE, FADE and UP_SLIDE. The other constants
         * leave the transaction without custom animations.
         */
        DISABLE, LEFT_SLIDE, RIGHT_SLIDE, FADE, UP_SLIDE, DOWN_SLIDE
    }

    /**
     * Exposes the banner reload so that callers through the listener interface can refresh it.
     */
    @Override
    public void onUpdateBanner() {
        updateBanner();

    }
}
