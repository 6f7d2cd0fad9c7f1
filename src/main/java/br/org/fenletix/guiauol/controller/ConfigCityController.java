/*
 * Builds a list of city radio buttons from CityUtil.cityMap inside the given root view, checks the
 * city stored in the "selected_city" setting and marks the city nearest the device as NEXT. The
 * constructor needs a context that implements HomeListener and is an Activity, and initialize must
 * run before any selection can happen because it finds the RadioGroup and fills it. Each button's
 * id is its cityMap row index, and the check listener uses that id to index mCityList and to track
 * mCurrentCityId. A new choice is written to settings on a background thread, which also rebuilds
 * MapPinManager for that city and then reports the change to the listener on the UI thread.
 */
package br.org.fenletix.guiauol.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.CityListItem;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.location.LocationHandler;
import br.org.fenletix.guiauol.manager.MapPinManager;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilDisplay;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller responsible to manage the city selection  View
 *
 */
public class ConfigCityController {

    private final String LOG_TAG = ConfigCityController.class.getSimpleName();
    /* Radio group with cities */
    private RadioGroup mCitiesList = null;
    /* City array */
    private ArrayList<CityListItem> mCityList = null;
    /* Application view reference */
    private View mRootAppsView = null;
    /* Home listener to notify changes */
    private HomeListener mHomeListener = null;
    /* Current latitude */
    private double mCurrentLatitude = 0;
    /* Current longitude */
    private double mCurrentLongitude = 0;
    /* Store the current cityId for save */
    private int mCurrentCityId = -1;
    /**
     * When false, the check listener ignores every change, so nothing is saved or reported.
     */
    private boolean mEnableCitySelection = true;
    /* Context instance */
    private Context mContext = null;

    public ConfigCityController(Context context, View rootAppsView) {
        mContext = context;
        mRootAppsView = rootAppsView;
        /* Save the listener for internal use */
        try {
            // A context that does not implement HomeListener makes construction fail at once, with
            // a message naming that context.
            mHomeListener = (HomeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement HomeListener");
        }
    }

    /**
     * Initialize internal data
     *
     */
    public void initialize() {
        /* Load cities into the radio group */
        mCitiesList = (RadioGroup) mRootAppsView.findViewById(R.id.cities_list);
        // The listener is attached before the list is filled, so the setChecked call in updateList
        // reaches it; it returns early there because mCurrentCityId already equals that button's
        // index.
        mCitiesList.setOnCheckedChangeListener(mCityCheckedListener);
        updateList();

    }

    /**
     * Each cityMap row is read as tag, name, latitude, longitude, and a non-numeric coordinate
     * throws NumberFormatException. Every city adds two children to the group, a button and a
     * separator, so city i sits at child position 2*i while its button id stays i.
     */
    private void updateList() {
        /* Select the current city */
        String currentCity = DatabaseManager.getInstance(mContext).retrieveSetting("selected_city");
        /* Retrieve the nearest city  */
        String askCityLayout = retrieveNearestCity();
        /* Populate cities */
        mCityList = new ArrayList<CityListItem>();
        for (int i = 0; i < CityUtil.cityMap.length; i++) {
            String cityTag = CityUtil.cityMap[i][0];
            String cityName = CityUtil.cityMap[i][1];
            Double cityLatitude = Double.parseDouble(CityUtil.cityMap[i][2]);
            Double cityLongitude = Double.parseDouble(CityUtil.cityMap[i][3]);
            CityListItem item = new CityListItem(cityName, cityTag, cityLatitude, cityLongitude);
            // The stored setting is matched against the tag but the nearest city against the name.
            // SELECTED wins, so the nearest city is marked NEXT only when it is not the stored
            // one. If no tag matches, nothing is checked and mCurrentCityId keeps its old value,
            // which is -1 on the first call.
            if (cityTag.equals(currentCity)) {
                /* Set the current selected city */
                item.setCityStatus(CityListItem.CityStatus.SELECTED);
                /* Save the current cityId for save, if necessary */
                mCurrentCityId = i;
            } else if (cityName.equals(askCityLayout)) {
                /* Change the current next city */
                item.setCityStatus(CityListItem.CityStatus.NEXT);
            }
            mCityList.add(item);
            /* Add the radio button */
            RadioButton rbButton = new RadioButton(mContext);
            rbButton.requestLayout();
            /* store the order index */
            rbButton.setId(i);
            rbButton.setTypeface(null, Typeface.BOLD);
            rbButton.setText(cityName);
            rbButton.setTextColor(mContext.getResources().getColorStateList(R.color.radio_button_city_text));
            rbButton.setTextSize(16);
            rbButton.setButtonDrawable(R.drawable.radio_group_city_selector);
            if (item.getCityStatus() == CityListItem.CityStatus.SELECTED)
                rbButton.setChecked(true);
            RadioGroup.LayoutParams params_rb = new
                    RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Padding values are raw pixels.
            rbButton.setPadding(60, 20, 0, 20);
            mCitiesList.addView(rbButton, params_rb);
            //add a separator view between the radio buttons
            View v = new View(mContext);
            // The separator is one pixel high and spans the full width.
            v.setLayoutParams(new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, 1));
            v.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
            mCitiesList.addView(v);
        }
    }

    public void setEnableCitySelection(boolean enableCitySelection) {
        mEnableCitySelection = enableCitySelection;
    }

    /**
     * Compare the distance between the cities and find a nearest one
     *
     * @return the name of the nearest city
     */
    private String retrieveNearestCity() {
        // Compares the current position with five hard-coded coordinate pairs and returns the
        // cityMap name of the closest one. It also stores the position in mCurrentLatitude and
        // mCurrentLongitude, which are saved later when a city is chosen.
        LocationHandler location = new LocationHandler(mContext);

        String sNextCities = UtilString.STR_EMPTY;
        boolean anyProviderEnabled = location.isAnyProviderEnabled();
        boolean permissionEnabled = location.isPermissionEnabled();

        // Location is read only when a provider is on and permission is granted; otherwise the
        // listener is asked to fix whichever one is missing.
        if (anyProviderEnabled && permissionEnabled) {
            try {
                mCurrentLatitude = location.getLatitude();
                Log.d(LOG_TAG, "Current latitude" + mCurrentLatitude);
                mCurrentLongitude = location.getLongitude();
                Log.d(LOG_TAG, "Current longitude" + mCurrentLongitude);

                // The log lines treat these distances as kilometres.
                double saopauloDist = UtilLocation.calcDistance(mCurrentLatitude, mCurrentLongitude, -23.542628, -46.639164);
                double rioDist = UtilLocation.calcDistance(mCurrentLatitude, mCurrentLongitude, -22.903511, -43.209626);
                double curitibaDist = UtilLocation.calcDistance(mCurrentLatitude, mCurrentLongitude, -25.428362, -49.273251);
                double brasiliaDist = UtilLocation.calcDistance(mCurrentLatitude, mCurrentLongitude, -15.780162, -47.929174);
                double BHorizDist = UtilLocation.calcDistance(mCurrentLatitude, mCurrentLongitude, -19.919080, -43.938606);

                Log.d(LOG_TAG, "Distance for São Paulo: " + saopauloDist + "km");
                Log.d(LOG_TAG, "Distance for Rio de Janeiro:" + rioDist + "km");
                Log.d(LOG_TAG, "Distance for Curitiba:" + curitibaDist + "km");
                Log.d(LOG_TAG, "Distance for Brasilia:" + brasiliaDist + "km");
                Log.d(LOG_TAG, "Distance for Belo Horizonte:" + BHorizDist + "km");

                // All comparisons are strict, so when the two smallest distances are exactly equal
                // no branch matches and the result stays STR_EMPTY. At Rio's own coordinates, for
                // example, rioDist is 0 and every other distance is larger, so the second branch
                // returns cityMap[1][1].
                if ((saopauloDist < rioDist) && (saopauloDist < curitibaDist) && (saopauloDist < brasiliaDist) && (saopauloDist < BHorizDist))
                    sNextCities = CityUtil.cityMap[0][1];

                if ((rioDist < saopauloDist) && (rioDist < curitibaDist) && (rioDist < brasiliaDist) && (rioDist < BHorizDist))
                    sNextCities = CityUtil.cityMap[1][1];

                if ((curitibaDist < saopauloDist) && (curitibaDist < BHorizDist) && (curitibaDist < rioDist) && (curitibaDist < brasiliaDist))
                    sNextCities = CityUtil.cityMap[2][1];

                // Belo Horizonte's distance picks row 3 and Brasília's picks row 4, so the result
                // depends on that row order in cityMap.
                if ((BHorizDist < saopauloDist) && (BHorizDist < curitibaDist) && (BHorizDist < rioDist) && (BHorizDist < brasiliaDist))
                    sNextCities = CityUtil.cityMap[3][1];

                if ((brasiliaDist < saopauloDist) && (brasiliaDist < curitibaDist) && (brasiliaDist < rioDist) && (brasiliaDist < BHorizDist))
                    sNextCities = CityUtil.cityMap[4][1];


            } catch (Exception ex) {
                // If reading the longitude fails, the latitude field already holds the new value
                // while the longitude keeps its previous one.
                Log.d(LOG_TAG, "Location Handler returns error when retrieve location" + sNextCities);
                ex.printStackTrace();
            }
        } else {
            if (mHomeListener != null) {
                // A missing permission is reported first; disabled providers are reported only
                // when permission is granted.
                if (!permissionEnabled)
                    mHomeListener.onEnableLocationPermission();
                else
                    mHomeListener.onEnableLocation();
            }

        }

        Log.d(LOG_TAG, "Nearest city:" + sNextCities);
        return sNextCities;
    }

    /**
     * Check when the radio button is changed and save the latest values
     */
    private RadioGroup.OnCheckedChangeListener mCityCheckedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int newSelectedCityIndex) {
            // Ignores changes while selection is disabled, a cleared group (index -1), and
            // re-checks of the current city, which includes the programmatic check made while the
            // list is built.
            if (!mEnableCitySelection || newSelectedCityIndex < 0 || newSelectedCityIndex == mCurrentCityId)
                return;

            /* Save the new city index */
            mCurrentCityId = newSelectedCityIndex;

            // The item is captured as final so the background thread and the UI callback both use
            // the city chosen here, even if mCurrentCityId changes later.
            final CityListItem selectedItem = mCityList.get(newSelectedCityIndex);
            /* Don't access the database from the main thread */
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String newCity = selectedItem.getCityTag();
                    DatabaseManager dbm = DatabaseManager.getInstance(mContext);
                    /* update the last selected city */
                    dbm.updateSetting("selected_city", newCity);
                    // Zero is the fields' starting value, so coordinates are saved only after a
                    // location has been read.
                    if (mCurrentLatitude != 0 && mCurrentLongitude != 0) {
                        /* Saving the new values for Latest Longitude and Latitude */
                        dbm.updateSetting("latest_longitude", String.valueOf(mCurrentLongitude));
                        dbm.updateSetting("latest_latitude", String.valueOf(mCurrentLatitude));
                    }

                    /* Rebuild the map pin manager for the new city */
                    synchronized (MapPinManager.class) {
                        // Synchronizing on the class serializes rebuilds from overlapping
                        // selections. The identity check skips the rebuild when a newer selection
                        // has already replaced this one. The sponsor URLs are copied before
                        // dispose so they can be passed to the new manager.
                        if (MapPinManager.isInitialized() && mCityList.get(mCurrentCityId) == selectedItem) {
                            /* Retrieve the original attribute */
                            List<String> sponsorUrlList = new ArrayList<String>(MapPinManager.getInstance().getSponsorUrlList());
                            /* Free the manager */
                            MapPinManager.dispose();
                            /* Reinitialize the manager */
                            MapPinManager.InitializeMapPinManager(sponsorUrlList, newCity, UtilDisplay.getDisplayMetricsDensity((Activity) mContext));
                        }
                    }

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The tag is read again from the captured item so the listener gets
                            // the city this thread saved; the true flag is always passed from
                            // here.
                            String newCity = selectedItem.getCityTag();
                            /* Use the listener to force update in the home view */
                            if (mHomeListener != null) {
                                mHomeListener.onCityChanged(newCity, true);
                            }
                        }
                    });
                }
            }).start();


        }
    };


}
