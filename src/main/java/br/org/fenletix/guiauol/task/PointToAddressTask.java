/*
 * Turns a geographic point into a street address with the platform Geocoder on a background thread
 * and passes the first match, or null, to updateResultOnUI on the UI thread. When no point is
 * given, the device location is looked up in the background just before geocoding.
 */
package br.org.fenletix.guiauol.task;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.util.UtilLocation;

import java.io.IOException;
import java.util.List;

public abstract class PointToAddressTask extends AsyncTask<Void, Void, Address>{
	
	private Geocoder mGeocoder = null;
	private Context mContext = null;
	private Point mCurrentLocation = null;
	
	public PointToAddressTask(Context context, Point point) {
		this.mGeocoder =  new Geocoder(context);
		mContext = context;
		this.mCurrentLocation = point;
	}

	@Override
	protected Address doInBackground(Void... params) {
		Address currentAddress = null;
		// A task cancelled before it starts skips both the location lookup and the geocoding, and
		// returns null.
		if(!isCancelled()){
			// The missing location is resolved here instead of in the constructor, so the lookup
			// runs off the UI thread.
			if(mCurrentLocation==null)
				mCurrentLocation = UtilLocation.retrieveLocation(mContext);
			try {
				// Only one result is requested because only the first address is used.
				List<Address> addresses = mGeocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
				if(addresses != null && !addresses.isEmpty()){
					currentAddress = addresses.get(0);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return currentAddress;
	}
	
	@Override
	protected void onPostExecute(Address address) {
		updateResultOnUI(address);
		super.onPostExecute(address);
	}
	
	protected abstract void updateResultOnUI(Address address);

}
