/*
 * Lets the user pick a city from a fixed table and then opens the home screen that suits the
 * device. onCreate builds the layout, then fills a list with one item per table row. Tapping an
 * item starts a background thread that saves the city as the "selected_city" setting, resets the
 * screen stack and rebuilds the map pin cache. Only after that work does the thread hop back to
 * the UI thread to start the phone or tablet main activity and finish this one.
 */
package br.org.fenletix.guiauol;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.org.fenletix.guiauol.adapter.CityListAdapter;
import br.org.fenletix.guiauol.adapter.CityListItem;
import br.org.fenletix.guiauol.applink.AppLinkScreenManager;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.enums.DeviceType;
import br.org.fenletix.guiauol.manager.MapPinManager;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilDisplay;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {

    private static final String LOG_TAG = WelcomeActivity.class.getSimpleName();

    private ListView mCityListView;

    private CityListAdapter mCityListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout();
        setupCityList();
    }

    private void setupLayout() {
        Log.d(LOG_TAG, "Setuping layout...");
        setContentView(R.layout.activity_welcome_screen);
        mCityListView = (ListView) findViewById(R.id.list_cities);
        // Tablets hide the pin icon and may rotate freely; every other device type is held in
        // portrait.
        if (UtilDisplay.getDeviceTypeByScreenSize(this) == DeviceType.TABLET) {
            findViewById(R.id.pin_icon).setVisibility(View.GONE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setupCityList() {
        Log.d(LOG_TAG, "Setuping city list...");

        // Make list and fill the items
        ArrayList<CityListItem> cityList = new ArrayList<CityListItem>();
        // Each row of cityMap is read by position: 0 tag, 1 display name, 2 latitude, 3 longitude.
        // A coordinate that is not a valid number makes parseDouble throw during onCreate.
        for (int i = 0; i < CityUtil.cityMap.length; i++) {
            String cityTag = CityUtil.cityMap[i][0];
            String cityName = CityUtil.cityMap[i][1];
            Double cityLatitude = Double.parseDouble(CityUtil.cityMap[i][2]);
            Double cityLongitude = Double.parseDouble(CityUtil.cityMap[i][3]);
            CityListItem cityItem = new CityListItem(cityName, cityTag, cityLatitude, cityLongitude);
            cityList.add(cityItem);
        }

        // Create ListView adapter
        mCityListAdapter = new CityListAdapter(this, R.layout.item_list_city, cityList);
        mCityListView.setAdapter(mCityListAdapter);
        mCityListView.setOnItemClickListener(mCityListClickListener);
    }

    private AdapterView.OnItemClickListener mCityListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read from the adapter's list at the clicked position and made final so
            // the worker thread can use it.
            final CityListItem cityItem = (CityListItem) mCityListAdapter.getCityList().get(position);

            // The database write and cache rebuild run off the UI thread; the next screen starts
            // only after both finish.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Update city setting
                    String selectedCityTag = cityItem.getCityTag();
                    DatabaseManager.getInstance(WelcomeActivity.this).updateSetting("selected_city", selectedCityTag);

                    // Reset AppLink screen stack
                    if (AppLinkScreenManager.getInstance().getStepAmount() > 0) {
                        AppLinkScreenManager.getInstance().setHomeStep();
                    }

                    // Reinitialize map pin cache for the selected city (if initialized)
                    if (MapPinManager.isInitialized()) {
                        // The sponsor URLs are copied before dispose so the rebuilt manager gets
                        // the same list for the newly selected city; a manager that was never
                        // initialized is left alone.
                        List<String> currentSponsorUrls = new ArrayList<String>(MapPinManager.getInstance().getSponsorUrlList());
                        MapPinManager.dispose();
                        MapPinManager.InitializeMapPinManager(currentSponsorUrls, selectedCityTag, UtilDisplay.getDisplayMetricsDensity(WelcomeActivity.this));
                    }

                    // Creating the intent and calling startActivity happen back on the UI thread.
                    WelcomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Start activity for home screen based on device
                            Intent mainActivityIntent = null;
                            switch (UtilDisplay.getDeviceTypeByScreenSize(WelcomeActivity.this)) {
                                case PHONE:
                                    mainActivityIntent = new Intent(WelcomeActivity.this, MainActivityPhone.class);
                                    mainActivityIntent.putExtra("fragment_name", "home");
                                    break;
                                case TABLET:
                                    mainActivityIntent = new Intent(WelcomeActivity.this, MainActivityTablet.class);
                                    mainActivityIntent.putExtra("fragment_name", "home");
                                    break;
                            }
                            // A device type other than phone or tablet leaves the intent null, so
                            // no activity starts and this screen stays open.
                            if (mainActivityIntent != null) {
                                startActivity(mainActivityIntent);
                                WelcomeActivity.this.finish();
                            }
                        }
                    });
                }
            }).start();
        }
    };
}
