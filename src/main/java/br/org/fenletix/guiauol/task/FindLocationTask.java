package br.org.fenletix.guiauol.task;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.util.Log;

import java.util.List;

public abstract class FindLocationTask extends AsyncTask<Void, Void, List<Address>> {

	private static final int MAX_RESULTS = 5;
	
	private static final String LOG_TAG = FindLocationTask.class.getSimpleName();

	private Geocoder mGeocoder = null;
	
	String mLocation = null;

	/**
	 * Default constructor.
	 * 
	 * @param context
	 * 			Current application {@link Context}
	 * 
	 * @param location
	 * 			Text string that shall have the location name in order to 
	 * 			find on the {@link #mGeocoder} location engine.
	 */
	public FindLocationTask(Context context, String location) {
		mGeocoder = new Geocoder(context);
		mLocation = location;
	}

	@Override
	protected List<Address> doInBackground(Void... params) {
		List<Address> addresses = null;

		// Calling execute() with no arguments passes an empty array, not null, so the lookup still
		// runs.
		if (params != null) {
			try {
				// Asks for at most five matches. Any failure is logged, and the result stays null,
				// which updateResultOnUI then receives.
				addresses = mGeocoder.getFromLocationName(mLocation, MAX_RESULTS);
			} catch (Exception ex) {
				Log.e(LOG_TAG, "Error to retrieve location" + ex.getMessage());
			}
		}

		return addresses;
	}

	@Override
	protected void onPostExecute(List<Address> addresses) {
		updateResultOnUI(addresses);
		super.onPostExecute(addresses);
	}

	/**
	 * Updates the list of {@link Address} found.
	 * 
	 * @param addresses
	 * 			The list of {@link Address} found.
	 */
	protected abstract void updateResultOnUI(List<Address> addresses);
}
