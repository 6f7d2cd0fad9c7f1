/*
 * Runs as a started service that records the device's latest position in app settings.
 * ACTION_START registers one listener with the GPS and network providers, with updates at least a
 * minute and 15 metres apart. The first fix is rounded and written as strings through
 * DatabaseManager, and then the service stops itself. onDestroy unregisters the listener, and
 * ACTION_STOP does the same on request.
 */
package br.org.fenletix.guiauol.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;

import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilMath;
import br.org.fenletix.guiauol.util.UtilString;

public class LocationService extends Service {

    private static final String LOG_TAG = LocationService.class.getSimpleName();

    public static final String ACTION_START = "ACTION_START_SERVICE";
    public static final String ACTION_STOP = "ACTION_STOP_SERVICE";

    /**
     * 60 * 1000L gives 60000 milliseconds, the minimum time between updates passed to
     * requestLocationUpdates.
     */
    public static final Long MINIMUM_TIME = 60 * 1000L; //1 min
    public static final Float MINIMUM_DISTANCE = 15F; //15 m

    private LocationManager mLocationManager = null;

    @Override
    public void onCreate() {
        Log.d(LOG_TAG, "Created@" + this.toString());
        this.mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Log.d(LOG_TAG, "Service Called:" + intent);
        // A sticky restart can deliver a null intent, which is ignored here.
        if (intent != null) {

            // Either grant is enough to register; without one, the call only logs and the service
            // keeps running.
            if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
                    || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {

                if (ACTION_START.equals(intent.getAction())) {
                    Log.d(LOG_TAG, "onStartCommand: ACTION_START");
                    // Both providers can be registered at once, feeding the same listener, so
                    // whichever fix arrives first wins.
                    if (this.mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        this.mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LocationService.MINIMUM_TIME, LocationService.MINIMUM_DISTANCE, mLocationListener);
                    }
                    if (this.mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        this.mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LocationService.MINIMUM_TIME, LocationService.MINIMUM_DISTANCE, mLocationListener);
                    }

                } else if (ACTION_STOP.equals(intent.getAction())) {
                    // Unregistering before stopSelf keeps the listener from firing after the stop
                    // request.
                    this.mLocationManager.removeUpdates(mLocationListener);
                    this.stopSelf();
                } else {
                    Log.d(LOG_TAG, "Received a invalid action : " + intent.getAction());
                }

            } else {
                Log.e(LOG_TAG, "Permissions denied: ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION");
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, hence the
        // null-intent check above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "Destroyed@" + this.toString());
        // removeUpdates sits behind the same permission check as registration.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
                || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {

            this.mLocationManager.removeUpdates(this.mLocationListener);

        } else {
            Log.e(LOG_TAG, "Permissions denied: ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(LOG_TAG, "Received binding: " + intent);
        // A null binder means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }

    /**
     * Kept as one field so registration and removal use the same instance, which removeUpdates
     * needs to match.
     */
    LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onLocationChanged(Location location) {

            // Coordinates pass through UtilMath.roundDouble with 8 as the precision argument, as
            // in LocationHandler, before becoming strings.
            final double roundedLatitude = UtilMath.roundDouble(location.getLatitude(), 8);
            final double roundedLongitude = UtilMath.roundDouble(location.getLongitude(), 8);

            final String currentLatitude = String.valueOf(roundedLatitude);
            final String currentLongitude = String.valueOf(roundedLongitude);

            if (currentLatitude != null && currentLongitude != null
                    && (UtilString.isStringNotEmpty(currentLatitude) 
                            && UtilString.isStringNotEmpty(currentLongitude))) {

                // Stores the values as strings under latest_longitude and latest_latitude,
                // longitude first.
                DatabaseManager dbManager = DatabaseManager.getInstance(LocationService.this);
                dbManager.updateSetting("latest_longitude", currentLongitude);
                dbManager.updateSetting("latest_latitude", currentLatitude);
            }

            // Stopping after the first fix makes each ACTION_START a single reading; onDestroy
            // then removes the updates.
            LocationService.this.stopSelf();
        }
    };
}
