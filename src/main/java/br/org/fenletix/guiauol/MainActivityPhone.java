/*
 * Runs the phone layout's single content area, R.id.body, and moves the user between screens in
 * response to the BarListener and HomePhoneListener callbacks it implements. Each stack method
 * sets a bar style through the bar manager and then calls replaceFragment, which clears the
 * inflated home view out of the body and swaps in the new fragment, in most cases on the back
 * stack. stackHome works the other way: it pops the whole back stack and inflates the home layout
 * straight into the body as a plain view. onBackPressed lets the framework pop a fragment and then
 * works out the bar style and banner visibility from whichever fragment is left. The last
 * category, tag and label are kept in fields so the "near here" flow can finish after the GPS
 * dialog or a trip to location settings, and onResume retries it; separately, a handler sends a
 * start action to LocationService every five minutes from onCreate until onDestroy cancels it.
 */
package br.org.fenletix.guiauol;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.applink.AppLinkScreenManager;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.EvaluateType;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.fragments.AttractionFragment;
import br.org.fenletix.guiauol.fragments.BookmarkFragment;
import br.org.fenletix.guiauol.fragments.CategoryFilterFragment;
import br.org.fenletix.guiauol.fragments.CityFragment;
import br.org.fenletix.guiauol.fragments.ConfigFragment;
import br.org.fenletix.guiauol.fragments.ConfigFragmentAlerts;
import br.org.fenletix.guiauol.fragments.ConfigFragmentCitySocial;
import br.org.fenletix.guiauol.fragments.ConfigFragmentSocial;
import br.org.fenletix.guiauol.fragments.EvaluateFragment;
import br.org.fenletix.guiauol.fragments.HelpAndTipsFragment;
import br.org.fenletix.guiauol.fragments.IFilteredList;
import br.org.fenletix.guiauol.fragments.LoginFragment;
import br.org.fenletix.guiauol.fragments.MelhoresFragment;
import br.org.fenletix.guiauol.fragments.MoviesFragment;
import br.org.fenletix.guiauol.fragments.SearchFragment;
import br.org.fenletix.guiauol.fragments.UolMapFragment;
import br.org.fenletix.guiauol.fragments.phone.AttractionListFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.CategoryFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.ErrorReportFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.EventAddressDetailsFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.EventMultipleAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.EventOneAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.MovieFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.MovieTheaterFragment;
import br.org.fenletix.guiauol.fragments.phone.PlaceAddressDetailsFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.PlaceMultipleAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.PlaceOneAddressFragmentPhone;
import br.org.fenletix.guiauol.listener.BarListener;
import br.org.fenletix.guiauol.listener.HomePhoneListener;
import br.org.fenletix.guiauol.location.LocationHandler;
import br.org.fenletix.guiauol.location.LocationService;
import br.org.fenletix.guiauol.manager.BarManager;
import br.org.fenletix.guiauol.manager.SwipeyHomeManager;
import br.org.fenletix.guiauol.manager.WeatherManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsAddressBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsEventBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsPlaceBean;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.model.business.metrics.track.HomeMetricsTrack;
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

/**
 * This activity is the main screen of the application.
 */
public class MainActivityPhone extends BaseActivity implements
        BarListener, HomePhoneListener {
    /** This message ID is used to update location. **/
    private static final int MESSAGE_ID_UPDATE_LOCATION = 0;

    /** Log tag. */
    private static final String LOG_TAG = MainActivityPhone.class.getSimpleName();

    /** Fragment manager. */
    private FragmentManager mFragmentManager = null;

    /** The instance that handle with the advertising. **/
    private BannerView mBannerView = null;

    /**
     * Bar style read from the bar manager in onSaveInstanceState and written under "style"; it
     * stays -1 until the first save, and onCreate reads the saved value back from the Bundle
     * rather than from this field.
     */
    private int mCurrentStyle = -1;

    /** Current context. **/
    private Context mContext;

    /** Dialog used to explain the GPS */
    private Dialog mDialog = null;

    /** Boolean indicating if dialog needs to be shown again **/
    private boolean isToShowDialog = true;

    /** Indicates if the user selected Near. **/
    private boolean isNearSubGroupSelected = false;

    /** Common bar reference. */
    private View mRootBar = null;

    /**
     * Category abbreviation of the last category, near-here or GPS selection; stackSearchFragment
     * reads it to limit a search to that category, and showAttractionByLocation reads it after the
     * GPS dialog closes.
     */
    private String mCurrentCategory = UtilString.STR_EMPTY;

    /**
     * Tag of the last near-here selection, kept so showAttractionByLocation can build the near
     * list later, from onResume or from the dialog's cancel button, without the original callback
     * arguments.
     */
    private String mCurrentTag = UtilString.STR_EMPTY;

    /**
     * Label shown on the near list; set by the category, near-here and GPS paths and read back
     * together with mCurrentCategory and mCurrentTag.
     */
    private String mCurrentLabel = UtilString.STR_EMPTY;

    /** Layout of common bottom banner. */
    private View mBannerLayout = null;

    /** Share service. */
    private ShareService mShareService = null;

    /** Home manager. */
    private SwipeyHomeManager mHomeManager = null;

    /** This handler is used to update location. **/
    private final Handler mHandlerLocationUpdate = new Handler() {
        
        // Runs on the main thread because this Handler is created on the UI thread while the
        // activity is being built; each message calls locationUpdate, which queues the next
        // message, so the cycle repeats until onDestroy removes the pending message.
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Only this id is ever posted, by locationUpdate; any other what value is ignored.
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
     * Stops onStart from sending home metrics on the first start after onCreate; onStart sets it
     * to true, so only later restarts of the same instance can send.
     */
    private boolean mHasToSendMetrics;

    /**
     * Chooses the first screen: the city picker, home restored from the stored city, or home or
     * the city picker requested by launch extras. It then wires the banner and starts the periodic
     * location cycle.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_screen);

        // Reset on every creation, so onStart skips metrics for this first start, as described at
        // the field.
        mHasToSendMetrics = false;
        mContext = this;
        mFragmentManager = getSupportFragmentManager();
        mRootBar = findViewById(R.id.bar);
        mShareService = new ShareService(this);

        // Navigation, banner and bar setup all depend on the bar view existing; without it only
        // locationUpdate runs.
        if (mRootBar != null) {
            // The bar starts in style 5, the same style stackCityFragments uses for the first-run
            // city picker.
            mBarManager = new BarManager(this, mRootBar, 5, this);

            Bundle b = getIntent().getExtras();
            // Launch extras are honoured only on a fresh start; a recreated activity, where
            // savedInstanceState is non-null, takes the restore path below even if the same intent
            // still carries extras.
            if (b != null && savedInstanceState == null) {
                // A "city" request opens the city picker without adding it to the back stack;
                // every other extra value, including a missing fragment_name, goes to home.
                if ("city".equals(b.get("fragment_name"))) {
                    stackCityFragments(false, 5);
                } else {
                    stackHome();
                }
            } else {
                // A stored, non-blank city means setup is done, so home or the restored fragment
                // stack is shown; a null or blank value sends the user to the city picker.
                final String cityTag = CityUtil.retrieveSelectedCity(this);
                if (cityTag != null && !cityTag.trim().equals(UtilString.STR_EMPTY)) {
                    if (savedInstanceState != null) {
                        final int style = savedInstanceState.getInt("style");
                        // ensures that the correct state will be applied
                        // (Application Screen x Fragment)
                        mBarManager.applyUIStyle(style);
                    }
 
                    // The framework restores fragments, but home is a plain view added to the
                    // body, so nothing brings it back. An empty back stack means home was showing;
                    // removeHome clears the body first so stackHome never adds a second copy.
                    if (mFragmentManager.getBackStackEntryCount() == 0) {
                        removeHome();
                        stackHome();
                    }
                } else {
                    // Restores whether the GPS explanation dialog may still be offered, so a
                    // rotation during first setup does not show it again.
                    if (savedInstanceState != null) {
                        isToShowDialog = savedInstanceState.getBoolean("dialog");
                    }
                    // The city picker starts with style 5 and is kept off the back stack, as on a
                    // first launch.
                    stackCityFragments(false, 5);
                }
            }

            // The banner lives in its own layout; if either view is missing, updateBanner does
            // nothing because mBannerView stays null.
            mBannerLayout = findViewById(R.id.banner);
            if (mBannerLayout != null) {
                mBannerView = (BannerView) mBannerLayout.findViewById(R.id.banner_view);
                updateBanner();
            }
        }
        // Starts the location service right away and queues the first five-minute repeat; this
        // runs even when the bar view is absent.
        locationUpdate();
    }

    /**
     * Tears down what onCreate and stackHome started: the home pager, the bar's weather updates
     * and the pending location tick.
     */
    @Override
    protected void onDestroy() {
        if (mHomeManager != null) {
            mHomeManager.dispose();
        }
        mBarManager.cancelWeatherUpdate();
        if (mHandlerLocationUpdate != null) {
            // Removing the queued message stops the handler from calling locationUpdate, and so
            // starting the service, after the activity is gone.
            if (mHandlerLocationUpdate.hasMessages(MESSAGE_ID_UPDATE_LOCATION)) {
                mHandlerLocationUpdate.removeMessages(MESSAGE_ID_UPDATE_LOCATION);
            }
        }
        //Clean all cache images
        ImageLoader.getInstance(getApplicationContext()).clearCache();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Asks LocationService to stop while the activity is in the background. Queued location
        // messages are not removed here, so the next five-minute tick sends a start action again.
        Intent serviceStarter = new Intent(this, LocationService.class);
        serviceStarter.setAction("ACTION_STOP_SERVICE");
        startService(serviceStarter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Home metrics are sent only when home is on screen (empty back stack), the base timer has
        // not expired, and this is not the first start after creation.
        if (mFragmentManager.getBackStackEntryCount() == 0 && !isTimerExpired() && mHasToSendMetrics) {
            sendHomeMetrics();
        }

        mHasToSendMetrics = true;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume, which runs after this, read the extras of the
        // newest launch instead of the original one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Get the redirect info
        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            // A "home_browser" request returns to home and rebuilds the bar manager in style 1.
            if ("home_browser".equals(bundleExtra.get("fragment_name"))) {
                stackHome();
                mBarManager = new BarManager(this, mRootBar, 1, this);
                // Overwriting the extra with an empty string consumes the request, so later
                // resumes of the same intent do not jump to home again.
                getIntent().putExtra("fragment_name", UtilString.STR_EMPTY);
            }
        }

        // The flag is still true when the GPS dialog sent the user to location settings; coming
        // back retries with the provider check, so the near list opens only if GPS is now on.
        if (isNearSubGroupSelected) {
            showAttractionByLocation(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware search key opens a search across all attractions; the key is still passed
        // to super, so default handling also runs.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            stackSearchFragment();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the near list for the stored category, tag and label. With isProviderNeeded true it
     * requires GPS; with false it opens the list without checking any provider.
     */
    private void showAttractionByLocation(final boolean isProviderNeeded) {
        LocationHandler loc = new LocationHandler(this);

        if (isProviderNeeded) {
            if (loc.isGPSProviderEnabled()) {
                // Starts location tracking before the list is built so the list can use fresh
                // positions.
                Intent serviceStarter = new Intent(this, LocationService.class);
                serviceStarter.setAction("ACTION_START_SERVICE");
                startService(serviceStarter);
                showNearAttraction(mCurrentCategory, mCurrentTag, mCurrentLabel);
                // Clearing the flag after a successful open stops onResume from opening the list a
                // second time.
                isNearSubGroupSelected = false;
            } else {
                // GPS provider is disabled: ask the user to enable it
                if (isToShowDialog) {
                    // Dialog 0 explains GPS; if it may no longer be shown, nothing happens here
                    // and isNearSubGroupSelected stays true.
                    showDialog(0);
                }
            }
        } else {
            // Used by useNearWithoutLocation after the user declines to enable GPS.
            showNearAttraction(mCurrentCategory, mCurrentTag, mCurrentLabel);
            isNearSubGroupSelected = false;
        }
    }

    /**
     * Starts the location service and schedules the next location update.
     */
    private void locationUpdate() {
        Intent serviceStarter = new Intent(mContext, LocationService.class);
        serviceStarter.setAction("ACTION_START_SERVICE");
        startService(serviceStarter);
        // 300000 ms is five minutes; the message is handled by mHandlerLocationUpdate, which calls
        // back into this method, so each call queues exactly one next call.
        mHandlerLocationUpdate.sendMessageDelayed(mHandlerLocationUpdate.obtainMessage(MESSAGE_ID_UPDATE_LOCATION),
                300000);
    }

    /**
     * Reloads the banner image; called after each navigation so the ad matches the new screen.
     */
    private void updateBanner() {
        if (mBannerView != null) {
            mBannerView.loadBannerImage();
        }
    }

    /**
     * Shared by every stack method. It does nothing when the target is the fragment already in
     * fragmentLayout or when isToReplaceFragment says no, for example search over search.
     * Otherwise it clears the home view when needed, replaces the fragment with an open
     * transition, optionally records the change on the back stack, and refreshes the banner.
     */
    private void replaceFragment(final int fragmentLayout, Fragment fragment, final boolean isToAddOnBackStack) {
        Fragment currentFragment = mFragmentManager.findFragmentById(fragmentLayout);
        if(currentFragment != fragment && isToReplaceFragment(currentFragment,fragment)) {
            // Home is a raw view inside the body container, so it has to be removed by hand; a
            // fragment replace does not touch it.
            if (isToRemoveHome(currentFragment, fragment)) {
                removeHome();
            }

            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(fragmentLayout, fragment);
            if (isToAddOnBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Allowing state loss lets navigation run from callbacks such as dialog buttons or
            // onResume even after onSaveInstanceState, at the cost that the change may not survive
            // if the activity is later restored.
            transaction.commitAllowingStateLoss();
            updateBanner();
        }
    }

    /**
     * Only a CategoryFilterFragment leaves the home view in place; every other incoming fragment
     * clears it.
     */
    private boolean isToRemoveHome(Fragment currentFragment, Fragment fragment) {
        Boolean isToRemove = true;
        if (fragment instanceof CategoryFilterFragment) {
            isToRemove = false;
        }
        return isToRemove;
    }

    /**
     * Refuses a replace when both fragments are SearchFragment, so stackSearchFragment updates the
     * existing search instead of stacking another one, or when they are the same instance.
     */
    private boolean isToReplaceFragment(Fragment currentFragment,
                                        Fragment fragment) {
        Boolean isToReplace = true;
        if(currentFragment instanceof SearchFragment && fragment instanceof SearchFragment){
            isToReplace = false;
        } else if (currentFragment == fragment){
            isToReplace = false;
        }

        return isToReplace;
    }

    /**
     * Removes the extended weather fragment if one is attached; the manager is looked up again in
     * case this runs before onCreate assigned it.
     */
    private void hideWeatherFragments() {
        if(mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Fragment weatherFragment = mFragmentManager.findFragmentById(R.id.extended_weather);
        if (weatherFragment != null) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.remove(weatherFragment);
            // A plain commit throws IllegalStateException if called after the activity state has
            // been saved, unlike the commitAllowingStateLoss used in replaceFragment.
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // The bar style is saved so onCreate can reapply it to the restored fragment.
        mCurrentStyle = mBarManager.getCurrentStyle();
        outState.putInt("style", mCurrentStyle);
        // If the GPS dialog is on screen while state is saved, the flag is saved as false, so the
        // recreated activity does not offer it again automatically.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                isToShowDialog = false;
            }
        }
        outState.putBoolean("dialog", isToShowDialog);
        super.onSaveInstanceState(outState);
    }

    /**
     * Pops first and inspects afterwards: the body fragment read below is the screen the user
     * returns to, and the bar style is chosen from its type. For example, returning from an
     * attraction list to a CategoryFragmentPhone that has a subgroup pops one breadcrumb entry and
     * applies style 3; without a subgroup it applies style 7.
     */
    @Override
    public void onBackPressed() {
        boolean hasSubgroup = true;

        // super pops the back stack, or finishes the activity when the stack is already empty.
        super.onBackPressed();
        Fragment currentBodyFragment = mFragmentManager.findFragmentById(R.id.body);
        // An empty stack with a fragment still in the body, such as a non-stacked one, means the
        // user left the last stacked screen, so home is rebuilt.
        if (mFragmentManager.getBackStackEntryCount() == 0) {
            if (currentBodyFragment != null) {
                stackHome();
            }
        } else if (currentBodyFragment != null
                && currentBodyFragment instanceof CategoryFragmentPhone) {
            // Leaving a deeper screen for a category removes the last breadcrumb entry added on
            // the way down.
            PublicityInfo.getInstance().popBreadCrumb();
            hasSubgroup = ((CategoryFragmentPhone) currentBodyFragment).getCategorySubgroup() == null
                    ? false : true;
            if (hasSubgroup) {
                mBarManager.applyUIStyle(3);
            } else {
                mBarManager.applyUIStyle(7);
            }

        } else if (currentBodyFragment != null
                && currentBodyFragment instanceof ConfigFragment) {
            mBarManager.applyUIStyle(3);
        } else if (currentBodyFragment != null
                && currentBodyFragment instanceof AttractionListFragmentPhone) {

            mBarManager.applyUIStyle(3);
        } else if (currentBodyFragment != null
                && (currentBodyFragment instanceof EventOneAddressFragmentPhone
                        || currentBodyFragment instanceof EventMultipleAddressFragmentPhone
                        || currentBodyFragment instanceof PlaceOneAddressFragmentPhone
                        || currentBodyFragment instanceof PlaceMultipleAddressFragmentPhone)) {

            mBarManager.applyUIStyle(4);
        } else if (currentBodyFragment != null
                && (currentBodyFragment instanceof EventAddressDetailsFragmentPhone
                        || currentBodyFragment instanceof PlaceAddressDetailsFragmentPhone)) {

            mBarManager.applyUIStyle(10);
        } else if (currentBodyFragment != null
                && currentBodyFragment instanceof MovieFragmentPhone) {

            mBarManager.applyUIStyle(4);
        } else if (currentBodyFragment != null
                && currentBodyFragment instanceof MovieTheaterFragment) {

            mBarManager.applyUIStyle(3);
        } else if (currentBodyFragment != null
                && currentBodyFragment instanceof SearchFragment) {
            mBarManager.applyUIStyle(2);
        } else if (currentBodyFragment != null
                && currentBodyFragment instanceof BookmarkFragment) {
            mBarManager.applyUIStyle(1);
        }

        // The error report screen hides the bottom banner; every other screen shows it again.
        if (mBannerLayout != null && currentBodyFragment != null) {
            if (currentBodyFragment instanceof ErrorReportFragmentPhone) {
                mBannerLayout.setVisibility(View.GONE);
            } else {
                mBannerLayout.setVisibility(View.VISIBLE);
            }
        }
        updateBanner();
    }

    /**
     * Managed dialog factory: Activity calls it once per id, the first time showDialog(id) is
     * used, and then reuses the result. Id 0 is the GPS explanation with settings and cancel
     * buttons; id 1 explains the location permission before requesting it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // Creating the GPS dialog uses up the one automatic offer: later near-here
                // selections skip it and go straight to useNearWithoutLocation.
                isToShowDialog = false;
                final Dialog builder = new Dialog(this, R.style.gps_dialog);
                builder.setContentView(R.layout.view_gps_dialog);
                builder.setTitle(getString(R.string.gps_alert_title));
                Button ok = (Button) builder
                        .findViewById(R.id.positive_btn);
                Button cancelar = (Button) builder.findViewById(R.id.negative_btn);
                if (ok != null) {
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the system location settings; when the user comes back,
                            // onResume retries the near list if the flag is still set.
                            Intent settingsIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(settingsIntent);
                            builder.dismiss();

                        }
                    });
                }

                if (cancelar != null) {
                    cancelar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            // Cancel continues the near-here flow without GPS instead of
                            // abandoning it.
                            useNearWithoutLocation();
                        }
                    });
                }
                mDialog = builder;
                break;
            case 1:
                final Dialog builderPer = new Dialog(this, R.style.permission_dialog);
                builderPer.setContentView(R.layout.view_permission_dialog);
                builderPer.setTitle(getString(R.string.gps_permission_alert_title));
                TextView description = (TextView) builderPer.findViewById(R.id.description);
                description.setText(getString(R.string.gps_permission_alert_message));
                Button okPer = (Button) builderPer.findViewById(R.id.positive_btn);
                if (okPer != null) {
                    okPer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builderPer.dismiss();
                            // Requests fine and coarse location together with request code 0, the
                            // same code onEnableLocationPermission uses.
                            ActivityCompat.requestPermissions(MainActivityPhone.this, new String[] {
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION },
                                    0);

                        }
                    });
                }
                mDialog = builderPer;
                break;
            default:
                break;
        }
        // The dialog is also kept in mDialog so onSaveInstanceState can tell whether it is still
        // showing.
        return mDialog;
    }

    /**
     * Fallback for near-here without GPS: when a near selection is pending it calls
     * UtilLocation.retrieveLocation and opens the list with no provider check; the pending flag is
     * cleared in every case.
     */
    private void useNearWithoutLocation(){
        if (isNearSubGroupSelected) {
            UtilLocation.retrieveLocation(mContext);
            showAttractionByLocation(false);
        }

        isNearSubGroupSelected = false;
    }

    /**
     * Runs before every showing of a managed dialog, so the GPS and network lines show the
     * provider state at that moment rather than when the dialog was created.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 0:
                if (dialog != null) {
                    TextView gpsStatus = (TextView) dialog.findViewById(R.id.gps_state);
                    TextView networkStatus = (TextView) dialog.findViewById(R.id.network_state);
                    LocationHandler loc = new LocationHandler(this);
                    // Missing status views in the layout leave the text unchanged.
                    if (loc != null && gpsStatus != null && networkStatus != null) {
                        if (loc.isGPSProviderEnabled()) {
                            gpsStatus.setText(getString(R.string.gps_alert_status,
                                    getString(R.string.gps_alert_on)));
                        } else {
                            gpsStatus.setText(getString(R.string.gps_alert_status,
                                    getString(R.string.gps_alert_off)));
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
     * Top-level category entry: the breadcrumb restarts at this category's display name. The name
     * comes from Constants.CATEGORY_MAP, so menuItem must be a key there; a missing key gives
     * null, and unboxing null into int throws NullPointerException.
     */
    @Override
    public void onCategorySelected(String menuItem) {
        Log.d(LOG_TAG, "Menu item selected :::: " + menuItem);
        int resId = Constants.CATEGORY_MAP.get(menuItem);
        PublicityInfo.getInstance().clearBreadCrumb();
        PublicityInfo.getInstance().addPathToBreadCrumb(getString(resId));
        // Opens the category with bar style 7 and records it as the bar's current category.
        stackCategoryFragments(menuItem);
    }

    /**
     * Subgroup entry: no breadcrumb reset, and the category opens with bar style 3.
     */
    @Override
    public void onCategorySelected(String menuItem, String subgroup, String label) {
        Log.d(LOG_TAG, "Menu category item selected :::: " + menuItem + " Subgroup: " + subgroup);
        stackCategoryFragments(menuItem, subgroup, label);
    }

    @Override
    public void onAttractionListSelected(String categoryAbrev, String tag, String order, String categoryLabel) {
        Log.d(LOG_TAG, "Menu attraction list item selected :::: " + tag);
        stackAttractionListFragments(categoryAbrev, tag, order, categoryLabel);
    }

    /**
     * Each selection callback below logs and delegates to the matching stack method, which sets
     * the bar style and pushes a new fragment.
     */
    @Override
    public void onEventOneAddressSelected(String id, String label, String markerCategoryAbbrev) {
        Log.d(LOG_TAG, "Event with one address selected :::: " + label);
        stackEventSingleListFragments(id, label, markerCategoryAbbrev);
    }

    @Override
    public void onEventMultipleAddressSelected(String id, String label, String markerCategoryAbbrev) {
        Log.d(LOG_TAG, "Event with one multiple address selected :::: " + label);
        stackEventMultipleListFragments(id, label, markerCategoryAbbrev);
    }

    @Override
    public void onEventDetailsAddressSelected(String label, AttractionDetailsEventBean bean, String markerCategoryAbbrev) {
        Log.d(LOG_TAG, "Event details for single address selected :::: " + label);
        stackEventDetailsListFragments(label, bean, markerCategoryAbbrev);
    }

    @Override
    public void onPlaceOneAddressSelected(String id, String label, String markerCategoryAbbrev) {
        Log.d(LOG_TAG, "Place with one address selected :::: " + label);
        stackPlaceSingleListFragments(id, label, markerCategoryAbbrev);
    }

    @Override
    public void onPlaceMultipleAddressSelected(String id, String label, String markerCategoryAbbrev) {
        Log.d(LOG_TAG, "Place with one multiple address selected :::: " + label);
        stackPlaceMultipleListFragments(id, label, markerCategoryAbbrev);
    }

    @Override
    public void onPlaceDetailsAddressSelected(String label, AttractionDetailsPlaceBean bean, String markerCategoryAbbrev) {
        Log.d(LOG_TAG, "Place details for single address selected :::: " + label);
        stackPlaceDetailsListFragments(label, bean, markerCategoryAbbrev);
    }

    @Override
    public void onMovieTheaterSelected(String id) {
        Log.d(LOG_TAG, "Movie theater selected :::: " + id);
        stackMovieTheaterFragments(id);
    }

    @Override
    public void onMovieTheaterSelected(String id, AttractionDetailsMovieBean bean) {
        Log.d(LOG_TAG, "Movie theater with room selected :::: " + id);
        stackMovieTheaterFragments(id, bean);
    }

    @Override
    public void onMovieSelected(String id) {
        Log.d(LOG_TAG, "Movie selected :::: " + id);
        stackMovieFragments(id);
    }

    @Override
    public void onMovieSelected(String id, AttractionDetailsMovieTheaterBean bean) {
        Log.d(LOG_TAG, "Movie with room selected :::: " + id);
        stackMovieFragments(id, bean);
    }

    /**
     * Changing city from inside the app puts the city picker on the back stack with style 3,
     * unlike first setup, which uses style 5 without the back stack.
     */
    @Override
    public void onChangeCitySelected() {
        Log.d(LOG_TAG, "On Change city selected!");
        stackCityFragments(true, 3);
    }

    /**
     * Home is rebuilt only when the caller asks for it; the weather always refreshes for the new
     * city.
     */
    @Override
    public void onCityChanged(String cityName, boolean goToHome) {
        Log.d(LOG_TAG, " On City changed ::::: " + cityName);
        if (goToHome) {
            stackHome();
        }
        mBarManager.updateWeather();
        // Go to home step if application running from App Link
        if (AppLinkScreenManager.getInstance().getStepAmount() > 0) {
            AppLinkScreenManager.getInstance().setHomeStep();
        }
    }

    @Override
    public void onTipsAndHelp(boolean isLegend) {
        Log.d(LOG_TAG, "Tips and help selected");
        stackTipsAndHelpFragments(isLegend);
    }

    @Override
    public void onErrorReport(String label, String id, String routeURL) {
        Log.d(LOG_TAG, "Error report selected");
        stackErrorReportFragment(label, id, routeURL);
    }

    /**
     * Offers the GPS explanation only while the one automatic offer has not been used.
     */
    @Override
    public void onEnableLocation() {
        if (isToShowDialog) {
            showDialog(0);
        }
    }

    @Override
    public void onEnableLocationPermission() {
        // The rationale dialog appears only when the system says a rationale is due for both
        // permissions; otherwise the permissions are requested directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showDialog(1);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{ Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
        }
    }

    @Override
    public void onCloseExtendedWeather() {
        Log.d(LOG_TAG,"Close weather");
        hideWeatherFragments();
    }

    /**
     * Opens city/social settings with style 3 unless that screen is already on top. With an empty
     * back stack it always opens; with a non-empty stack and no body fragment it does nothing.
     */
    @Override
    public void onConfigClick() {
        Log.d(LOG_TAG, "Config selected");
        Fragment currentBodyFragment = mFragmentManager.findFragmentById(R.id.body);
        if(mFragmentManager.getBackStackEntryCount() == 0
                || (currentBodyFragment != null && !(currentBodyFragment instanceof ConfigFragmentCitySocial))) {
            stackConfigFragment(3);
        }
    }

    @Override
    public void onHomeClick() {
        Log.d(LOG_TAG, "Home selected");
        // The keyboard is hidden first, since the search or form that raised it is about to be
        // popped.
        hideKeyboard();
        stackHome();
    }

    /**
     * Builds share content from the current screen: movie screens supply it through getShare, and
     * AttractionFragment through its URL, title and description fields. Any other screen leaves
     * share null and nothing is shown; a null or empty title also suppresses the dialog.
     */
    @Override
    public void onShareClick() {
        Log.d(LOG_TAG, "Share option selected");
        final Fragment currentBodyFragment = mFragmentManager.findFragmentById(R.id.body);
        ShareBean share = null;
        if (currentBodyFragment instanceof MovieTheaterFragment
                || currentBodyFragment instanceof MovieFragmentPhone
                || currentBodyFragment instanceof MoviesFragment) {

            share = ((MoviesFragment) currentBodyFragment).getShare();

        } else if (currentBodyFragment instanceof AttractionFragment) {

            final String shareUrl = ((AttractionFragment) currentBodyFragment).mShareUrl;
            final String title = ((AttractionFragment) currentBodyFragment).mTitle;
            final String description = ((AttractionFragment) currentBodyFragment).mDescription;
            share = new ShareBean(title, description, shareUrl);
        }
        if (share != null &&
                share.getTitle() != null && UtilString.isStringNotEmpty(share.getTitle())) {
            mShareService.showShareDialog(share);
        }
    }

    /**
     * Builds the weather popup from the bar manager's last forecast and anchors it to the clicked
     * view.
     */
    @Override
    public void onWeatherClick(View view) {
        Log.d(LOG_TAG, "Click on Weather !!!!!!!");

        if (mBarManager != null) {
            WeatherManager weatherManager = new WeatherManager(this, mBarManager.getLastForecastData());
            QuickActionView.showWeatherQA(this, view, weatherManager.getWeatherUI());
        }
    }

    /**
     * Routing applies only on the map screen; clicks elsewhere are ignored.
     */
    @Override
    public void onRouteClick() {
        final Fragment currentBodyFragment = mFragmentManager.findFragmentById(R.id.body);
        if (currentBodyFragment instanceof UolMapFragment) {
            ((UolMapFragment) currentBodyFragment).drawRoute();
        }
    }

    /**
     * Stores the selection before deciding, because the dialog path completes later from the
     * dialog buttons or onResume, which read these fields. selectedIndex is not used.
     */
    @Override
    public void onNearHereSelected(String category, String tag, int selectedIndex, String label) {
        Log.d(LOG_TAG, "Click on near here subgroup !!!!!!!");
        isNearSubGroupSelected = true;
        mCurrentCategory = category;
        mCurrentTag = tag;
        mCurrentLabel = label;

        // The first time, the GPS explanation dialog is shown; after it has been used, the list
        // opens through useNearWithoutLocation.
        if (isToShowDialog) {
            showDialog(0);
        } else {
            useNearWithoutLocation();
        }
    }

    /**
     * GPS is already on, so the near list opens directly with no dialog and without touching
     * isNearSubGroupSelected.
     */
    @Override
    public void onGPSEnabled(String category, String tag, int selectionIndex, String label) {
        mCurrentCategory = category;
        mCurrentTag = tag;
        mCurrentLabel = label;
        showNearAttraction(category, tag, label);
    }

    /**
     * Opens an attraction list ordered by distance for the given category and tag, with style 3,
     * on the back stack.
     */
    private void showNearAttraction(String category, String tag, String label) {
        Log.d(LOG_TAG, "showNearAttraction: [" + category + "] Tag: [" + tag + "]");
        mCurrentCategory = category;
        mCurrentTag = tag;
        mCurrentLabel = label;
        mBarManager.applyUIStyle(3);
        AttractionListFragmentPhone attractionFragment = new AttractionListFragmentPhone(category, tag,
                OrderType.NEAR.getValue(), label);
        attractionFragment.setOrderNearSearch();
        replaceFragment(R.id.body, attractionFragment, true);
    }

    @Override
    public void onAddressSelected(Point point, String namePlace, AttractionDetailsAddressBean markerBean,
                                  String markerCategoryAbbrev, String markerCategoryName) {
        stackMapFragment(point, namePlace, markerBean, markerCategoryAbbrev, markerCategoryName);
    }

    /**
     * Returns to home: tears down the previous pager, resets the bar to style 1 with no category,
     * clears every back stack entry, and inflates a fresh home layout into the body.
     */
    private void stackHome() {

        if(mHomeManager != null)
            mHomeManager.dispose();

        mBarManager.applyUIStyle(1);
        mBarManager.setCurrentCategory(UtilString.STR_EMPTY);
        Fragment currentFragment = mFragmentManager.findFragmentById(R.id.body);
        // A city fragment still in the body is told to stop accepting selections before it is
        // popped.
        if(currentFragment instanceof CityFragment) {
            ((CityFragment) currentFragment).setEnableCitySelection(false);
        }
        // A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops every entry on the back stack,
        // and does so immediately, so the body is settled before the home view is added.
        mFragmentManager.popBackStackImmediate(null,1);

        ViewGroup body = (ViewGroup) findViewById(R.id.body);
        
        // Inflated without a parent; the view is attached to the body by hand on the next lines.
        View rootAppsView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_home, null, false);

        if (body != null && rootAppsView != null) {
            body.addView(rootAppsView);
            // A first home starts on the default page; later rebuilds reopen the page
            // SwipeyHomeManager reports as current, so returning home keeps the last tab.
            if(mHomeManager == null) {
                mHomeManager = new SwipeyHomeManager(this, rootAppsView);
            } else {
                mHomeManager = new SwipeyHomeManager(this, rootAppsView, SwipeyHomeManager.getCurrentPage());
            }
        }
        updateBanner();
    }

    /**
     * Clears every child view of the body, which is how the hand-added home layout is removed
     * before a fragment takes its place.
     */
    private void removeHome() {
        ViewGroup body = (ViewGroup) findViewById(R.id.body);
        body.removeAllViews();
    }

    /**
     * The caller chooses the bar style and whether the picker can be popped: style 5 off the stack
     * at first setup, style 3 on the stack when changing city.
     */
    private void stackCityFragments(boolean isToAddToBackStack, int style) {
        mBarManager.applyUIStyle(style);
        CityFragment city = new CityFragment();
        replaceFragment(R.id.body, city, isToAddToBackStack);
    }

    /**
     * Opens the city/social settings screen with the given bar style.
     */
    private void stackConfigFragment(int barStyle) {
        mBarManager.applyUIStyle(barStyle);
        ConfigFragmentCitySocial config = new ConfigFragmentCitySocial();
        replaceFragment(R.id.body, config, true);
    }

    private void stackConfigFragmentsSocial() {
        mBarManager.applyUIStyle(3);
        ConfigFragmentSocial config = new ConfigFragmentSocial();
        replaceFragment(R.id.body, config, true);
    }

    private void stackConfigFragmentsAlerts() {
        mBarManager.applyUIStyle(3);
        ConfigFragmentAlerts config = new ConfigFragmentAlerts();
        replaceFragment(R.id.body, config, true);
    }

    /**
     * Opens the evaluation form for one attraction with style 3; the arguments are passed to
     * EvaluateFragment in the order received.
     */
    private void stackEvaluationFragment(final String locationName,
            final long attractionCategoryKey, final long locationId, final EvaluateType type, final String abbreviation) {
        mBarManager.applyUIStyle(3);
        EvaluateFragment evaluationFragment = new EvaluateFragment(locationName,
                attractionCategoryKey, locationId, type, abbreviation);
        replaceFragment(R.id.body, evaluationFragment, true);
    }

    /**
     * Subgroup view of a category: stores category and label for later search scoping and uses
     * style 3, which onBackPressed restores when a category fragment has a subgroup.
     */
    private void stackCategoryFragments(final String categoryAbrev, String tag, String categoryLabel) {
        mBarManager.applyUIStyle(3);
        mCurrentCategory = categoryAbrev;
        mCurrentLabel = categoryLabel;
        CategoryFragmentPhone catFragment = new CategoryFragmentPhone(categoryAbrev, tag, categoryLabel);
        replaceFragment(R.id.body, catFragment, true);
    }

    /**
     * Top-level category: style 7, and the bar is told the category so its own controls can use
     * it.
     */
    private void stackCategoryFragments(final String categoryAbrev) {
        mCurrentCategory = categoryAbrev;
        mBarManager.applyUIStyle(7);
        mBarManager.setCurrentCategory(mCurrentCategory);
        CategoryFragmentPhone catFragment = new CategoryFragmentPhone(categoryAbrev);
        replaceFragment(R.id.body, catFragment, true);
    }

    /**
     * Attraction list with the caller's sort order, unlike showNearAttraction, which forces the
     * near order.
     */
    private void stackAttractionListFragments(String categoryAbrev, String tag, String order, String categoryLabel) {
        Log.d(LOG_TAG, "stackAttractionListFragments: [" + categoryAbrev + "] Tag: [" + tag + "]");
        mBarManager.applyUIStyle(3);
        AttractionListFragmentPhone attractionFragment = new AttractionListFragmentPhone(categoryAbrev, tag, order,
                categoryLabel);
        replaceFragment(R.id.body, attractionFragment, true);
    }

    /**
     * The id and label from onEventOneAddressSelected go into the first two constructor arguments;
     * style 4 matches what onBackPressed applies for this fragment type.
     */
    private void stackEventSingleListFragments(String street, String neighborhood, String categoryAbrev) {
        mBarManager.applyUIStyle(4);
        EventOneAddressFragmentPhone eventSingleFragment = new EventOneAddressFragmentPhone(street, neighborhood,
                categoryAbrev);
        replaceFragment(R.id.body, eventSingleFragment, true);
    }

    private void stackEventMultipleListFragments(String street, String neighborhood, String categoryAbrev) {
        mBarManager.applyUIStyle(4);
        EventMultipleAddressFragmentPhone eventMultipleFragment = new EventMultipleAddressFragmentPhone(street,
                neighborhood, categoryAbrev);
        replaceFragment(R.id.body, eventMultipleFragment, true);
    }

    /**
     * Detail screens use style 10, the same style onBackPressed applies when returning to one.
     */
    private void stackEventDetailsListFragments(String formattedStreet, AttractionDetailsEventBean bean,
            String categoryAbrev) {
        mBarManager.applyUIStyle(10);
        EventAddressDetailsFragmentPhone detailsFragment = new EventAddressDetailsFragmentPhone(bean,
                formattedStreet, categoryAbrev);
        replaceFragment(R.id.body, detailsFragment, true);
    }

    private void stackPlaceSingleListFragments(String street, String neighborhood, String categoryAbrev) {
        mBarManager.applyUIStyle(4);
        PlaceOneAddressFragmentPhone placeFragment = new PlaceOneAddressFragmentPhone(street, neighborhood,
                categoryAbrev);
        replaceFragment(R.id.body, placeFragment, true);
    }

    private void stackPlaceMultipleListFragments(String street, String neighborhood, String categoryAbrev) {
        mBarManager.applyUIStyle(4);
        PlaceMultipleAddressFragmentPhone placeFragment = new PlaceMultipleAddressFragmentPhone(street,
                neighborhood, categoryAbrev);
        replaceFragment(R.id.body, placeFragment, true);
    }

    private void stackPlaceDetailsListFragments(String formattedStreet, AttractionDetailsPlaceBean bean,
            String categoryAbrev) {
        mBarManager.applyUIStyle(10);
        PlaceAddressDetailsFragmentPhone detailsFragment = new PlaceAddressDetailsFragmentPhone(bean,
                formattedStreet, categoryAbrev);
        replaceFragment(R.id.body, detailsFragment, true);
    }

    private void stackTipsAndHelpFragments(boolean isLegend) {
        mBarManager.applyUIStyle(3);
        HelpAndTipsFragment legendFragment = new HelpAndTipsFragment(isLegend);
        replaceFragment(R.id.body, legendFragment, true);
    }

    private void stackErrorReportFragment(String name, String heading, String routeURL) {
        mBarManager.applyUIStyle(3);
        ErrorReportFragmentPhone errorReportFrag = new ErrorReportFragmentPhone(name, heading,
                routeURL);
        replaceFragment(R.id.body, errorReportFrag, true);
    }

    /**
     * The map screen uses style 8 and receives the destination as separate latitude and longitude
     * values from the Point.
     */
    private void stackMapFragment(final Point destination, String nameOfDestination,
            AttractionDetailsAddressBean markerBean, String markerCategoryAbbrev,
            String markerCategoryName) {
        mBarManager.applyUIStyle(8);
        UolMapFragment mapFragment = new UolMapFragment(destination.getLatitude(), destination.getLongitude(),
                nameOfDestination, markerBean, markerCategoryAbbrev, markerCategoryName);
        replaceFragment(R.id.body, mapFragment, true);
    }

    /**
     * Search is scoped to mCurrentCategory when a category screen is showing, otherwise it covers
     * everything. If a search is already on top, that instance is cleared and refilled instead of
     * stacking a new one, and the freshly built fragment is discarded.
     */
    private void stackSearchFragment(final ArrayList<AttractionItem> searchList, String searchContext, boolean searchOnAllAttractions,
                                     String searchCategory){

        mBarManager.applyUIStyle(7);
        SearchFragment searchFragment;
        int fragmentLayout = R.id.body;

        Fragment currentFragment = mFragmentManager.findFragmentById(fragmentLayout);
        // Only a CategoryFragmentPhone in the body limits the search to the current category.
        if(currentFragment != null && currentFragment instanceof CategoryFragmentPhone) {
            if (searchList != null) {
                searchFragment = new SearchFragment(mCurrentCategory, searchList);
            } else {
                searchFragment = new SearchFragment(mCurrentCategory, null);
            }
        } else {
            if (searchList != null) {
                searchFragment = new SearchFragment(searchList);
            } else {
                searchFragment = new SearchFragment(null);
            }
        }

        // A new instance is never identical to the current one, so in practice this branch runs
        // when the current fragment is already a SearchFragment.
        if(currentFragment != null && (currentFragment == searchFragment || !(isToReplaceFragment(currentFragment, searchFragment)))){
            if (currentFragment == null || !(currentFragment instanceof SearchFragment)) return;
            SearchFragment newCurrentFragment = ((SearchFragment) currentFragment);
            newCurrentFragment.clearSearch();
            newCurrentFragment.setSearchParameters(searchContext, searchOnAllAttractions, searchCategory);
            newCurrentFragment.setSearchItems(searchList);
        } else {
            // Parameters are set before the transaction so the new fragment has them when it is
            // created.
            searchFragment.setSearchParameters(searchContext, searchOnAllAttractions, searchCategory);
            // The search replaces the home view like any other screen, and the change is recorded
            // on the back stack.
            removeHome();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(fragmentLayout, searchFragment);
            transaction.addToBackStack(null);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
            updateBanner();
        }
    }

    /**
     * Search-key entry point: no preset items, an empty context and category, searching all
     * attractions.
     */
    private void stackSearchFragment(){
        stackSearchFragment(null, "", true, "");
    }

    private void stackMovieTheaterFragments(String label) {
        mBarManager.applyUIStyle(4);
        MovieTheaterFragment movieFragment = new MovieTheaterFragment(label);
        replaceFragment(R.id.body, movieFragment, true);
    }

    private void stackMovieTheaterFragments(String label, AttractionDetailsMovieBean bean) {
        mBarManager.applyUIStyle(4);
        MovieTheaterFragment movieFragment = new MovieTheaterFragment(label, bean);
        replaceFragment(R.id.body, movieFragment, true);
    }

    private void stackMovieFragments(String label) {
        mBarManager.applyUIStyle(4);
        MovieFragmentPhone movieFragment = new MovieFragmentPhone(label);
        replaceFragment(R.id.body, movieFragment, true);
    }

    /**
     * Public, unlike most stack methods, so it can be called on this activity directly as well as
     * through onLoginSelected.
     */
    public void stackLoginFragment(Constants.LoginMode mode) {
        mBarManager.applyUIStyle(3);
        LoginFragment loginFragment = new LoginFragment(mode);
        replaceFragment(R.id.body, loginFragment, true);
    }

    public void stackLoginFragment(Constants.LoginMode mode, boolean verifyStatus) {
        mBarManager.applyUIStyle(3);
        LoginFragment loginFragment = new LoginFragment(mode, verifyStatus);
        replaceFragment(R.id.body, loginFragment, true);
    }

    /**
     * Leaves the bar style unchanged, and isToRemoveHome keeps the home view in the body
     * underneath this fragment.
     */
    public void stackCategoryFilterFragment(IFilteredList interfaceFiltered) {
        CategoryFilterFragment categoryFilterFragment = new CategoryFilterFragment(interfaceFiltered);
        replaceFragment(R.id.body, categoryFilterFragment, true);
    }

    /**
     * The best-of list and bookmarks use style 1, the home style, which onBackPressed also
     * restores for BookmarkFragment.
     */
    private void stackMelhoresFragment() {
        mBarManager.applyUIStyle(1);
        MelhoresFragment melhoresFragment = new MelhoresFragment();
        replaceFragment(R.id.body, melhoresFragment, true);
    }

    private void stackBookmarkFragment() {
        mBarManager.applyUIStyle(1);
        BookmarkFragment bookmarkFragment = new BookmarkFragment();
        replaceFragment(R.id.body, bookmarkFragment, true);
    }

    private void stackMovieFragments(String label, AttractionDetailsMovieTheaterBean bean) {
        mBarManager.applyUIStyle(4);
        MovieFragmentPhone movieFragment = new MovieFragmentPhone(label, bean);
        replaceFragment(R.id.body, movieFragment, true);
    }

    /**
     * Sends one home metrics track naming the selected home tab; nothing is sent when no tab name
     * is available.
     */
    private void sendHomeMetrics() {

        String selectTab = SwipeyHomeManager.getSelectedTabName();
        if (selectTab != null) {

            HomeMetricsTrack track = new HomeMetricsTrack(selectTab);
            UOLMetricsTrackerManager.getInstance().sendTrack(track);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Hides the soft keyboard through the decor view's window token; a missing input service or
     * window skips it quietly.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            Window window = getWindow();
            if (window != null) {
                imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onConfigSocialSelected() {
        stackConfigFragmentsSocial();
    }

    @Override
    public void onConfigAlertSelected() {
        stackConfigFragmentsAlerts();
    }

    @Override
    public void onEvaluationSelected(String attractionName, long locationId, long attractionCategoryKey,
                                     EvaluateType fragmentContext, String categoryAbbrev) {
        stackEvaluationFragment(attractionName, locationId, attractionCategoryKey, fragmentContext, categoryAbbrev);
    }

    @Override
    public void onLoginSelected(Constants.LoginMode mode){
        stackLoginFragment(mode);
    }

    @Override
    public void onLoginSelected(Constants.LoginMode mode, boolean verifyStatus){
        stackLoginFragment(mode,verifyStatus);
    }

    /**
     * Home search hands its preloaded items and scope to stackSearchFragment, which reuses an
     * existing search screen if one is on top.
     */
    @Override
    public void onFixedHomeSearch(ArrayList<AttractionItem> searchList,
            String searchContext, boolean isAllAttractions, String categoryAbbrev) {
        stackSearchFragment(searchList, searchContext, isAllAttractions, categoryAbbrev);
    }

    @Override
    public void onCategoryFilterSelected(IFilteredList interfaceFiltered) {
        stackCategoryFilterFragment(interfaceFiltered);
    }

    @Override
    public void onMelhoresSelected() {
        stackMelhoresFragment();
    }

    @Override
    public void onBookmarkSelected() {
        stackBookmarkFragment();
    }
}
