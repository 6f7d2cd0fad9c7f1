/*
 * Wraps the platform LocationManager to answer one-shot location questions. The constructor needs
 * a non-null Context, from which it takes the location service. It also builds provider criteria
 * with no accuracy, power, altitude, bearing or speed needs and no cost allowed.
 * getLastKnownLocation is the core: it picks the best enabled provider for those criteria, checks
 * permission and returns that provider's cached fix, and getLatitude, getLongitude and getAddress
 * build on it. Failures surface as plain Exceptions with a message.
 */
package br.org.fenletix.guiauol.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.support.v4.app.ActivityCompat;

import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilMath;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.List;

public final class LocationHandler {

    private static final String LOG_TAG = LocationHandler.class.getSimpleName();
    public static final String EMPTY = UtilString.STR_EMPTY;
    public static final int GENERIC_FAILURE = -1;
    private Context mContext = null;
    private LocationManager mLocationManager = null;
    private Criteria mProviderCriteria = null;


    public LocationHandler(final Context context) {

        Log.d(LOG_TAG, "Creating " + this.toString());
        this.mContext = context;
        // Throws IllegalArgumentException for a null context, so no instance exists with a null
        // context.
        createObjects();
    }

    /**
     * True when either the network or the GPS provider is enabled; other providers are not
     * considered.
     */
    public boolean isAnyProviderEnabled() {

        boolean ret = false;
        final boolean network_enabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        final boolean gps_enable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (network_enabled || gps_enable) {
            ret = true;
        }
        return ret;
    }

    public boolean isPermissionEnabled() {

        boolean ret = false;
        // Requires both fine and coarse grants (0 is PackageManager.PERMISSION_GRANTED), which is
        // stricter than getLastKnownLocation, where either suffices.
        if (mContext != null
                && ActivityCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") == 0
                && ActivityCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            ret = true;
        }
        return ret;
    }

    public boolean isGPSProviderEnabled() {

        boolean ret = false;
        // Returns false rather than failing when no manager was obtained.
        if (mLocationManager != null) {
            ret = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return ret;
    }

    public boolean isNetworkProviderEnabled() {

        boolean ret = false;
        if (mLocationManager != null) {
            ret = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return ret;
    }

    private void createObjects() {

        if (mContext != null) {

            this.mLocationManager = (LocationManager) this.mContext.getSystemService(Context.LOCATION_SERVICE);

            this.mProviderCriteria = new Criteria();
            this.mProviderCriteria.setAccuracy(Criteria.NO_REQUIREMENT);
            this.mProviderCriteria.setAltitudeRequired(false);
            this.mProviderCriteria.setBearingRequired(false);
            // Disallowing cost keeps providers that may incur charges out of getBestProvider's
            // choice.
            this.mProviderCriteria.setCostAllowed(false);
            this.mProviderCriteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
            this.mProviderCriteria.setSpeedRequired(false);

        } else {
            throw new IllegalArgumentException();
        }
    }

    public double getLatitude() throws Exception {

        if (getLastKnownLocation() == null) {
            throw new Exception("Last known location error");
        }
        // Each getLastKnownLocation call queries the provider again; the value passes through
        // UtilMath.roundDouble with 8 as the precision argument.
        return UtilMath.roundDouble(getLastKnownLocation().getLatitude(), 8);
    }

    public double getLongitude() throws Exception {

        if (getLastKnownLocation() == null) {
            throw new Exception("Last known location error");
        }
        return UtilMath.roundDouble(getLastKnownLocation().getLongitude(), 8);
    }

    public Address getAddress() throws Exception {

        Address ret = null;
        final Location location = getLastKnownLocation();
        if (location != null) {
            final Geocoder geocoder = new Geocoder(this.mContext);
            // Asks the Geocoder for at most one match; an empty or null result returns null rather
            // than throwing, while lookup errors such as IOException propagate.
            final List<Address> addreses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addreses != null && !addreses.isEmpty()) {
                ret = addreses.get(0);
            }
        } else {
            // A missing location throws here, so callers see an exception for no fix but null for
            // no address.
            throw new Exception("Location is null");
        }
        return ret;
    }

    public Location getLastKnownLocation() throws Exception {

        assertLocationManager();
        // The true flag restricts the choice to enabled providers; null means none fits, and that
        // is turned into an exception.
        final String bestProvider = this.mLocationManager.getBestProvider(this.mProviderCriteria, true);
        if (bestProvider == null) {
            throw new Exception("Wrong provider name");
        }
        final LocationProvider locationProvider = this.mLocationManager.getProvider(bestProvider);
        if (locationProvider != null && this.mContext != null) {

            // Either fine or coarse location permission is enough
            if (ActivityCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") == 0
                    || ActivityCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") == 0) {

                // LocationManager may still return null here when the provider has no cached fix,
                // which getLatitude and getLongitude turn into an exception.
                return this.mLocationManager.getLastKnownLocation(bestProvider);

            } else {
                throw new Exception("Permission denied");
            }

        } else {
            throw new Exception("Location Provider not valid");
        }
    }

    /**
     * Shared guard that turns a missing manager into an Exception before it is dereferenced.
     */
    private void assertLocationManager() throws Exception {

        if (this.mLocationManager == null) {
            throw new Exception("Location manager not valid");
        }
    }
}
