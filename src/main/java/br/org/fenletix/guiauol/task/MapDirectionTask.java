package br.org.fenletix.guiauol.task;

import android.content.Context;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilsConfig;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the directions service for the route from the current location to a destination and hands
 * the route points to {@link #updateResultOnUI(ArrayList)}. The service URL is the "directions"
 * entry of the services config; the service answers
 * GET &lt;url&gt;?origin=lat,lng&amp;destination=lat,lng with {"points":[{"lat":..,"lng":..}, ...]}.
 */
public abstract class MapDirectionTask extends AsyncTask<Void, Void, ArrayList<LatLng>> {

	private static final String LOG_TAG = MapDirectionTask.class.getSimpleName();

	private static final String SERVICE_KEY = "directions";
	private static final String PARAM_ORIGIN = "origin";
	private static final String PARAM_DESTINATION = "destination";
	private static final String JSON_TAG_POINTS = "points";
	private static final String JSON_TAG_LATITUDE = "lat";
	private static final String JSON_TAG_LONGITUDE = "lng";

	private final Context mContext;
	private final LatLng mDestination;

	/**
	 * @param context - a context to read the current location with
	 * @param destination - the end of the route
	 */
	public MapDirectionTask(Context context, LatLng destination) {
		this.mContext = context;
		this.mDestination = destination;
	}

	@Override
	protected ArrayList<LatLng> doInBackground(Void... params) {
		ArrayList<LatLng> route = new ArrayList<LatLng>();
		String serviceUrl = UtilsConfig.getConfigURL(SERVICE_KEY);
		if (isCancelled() || mDestination == null || !UtilString.isStringNotEmpty(serviceUrl)) {
			return route;
		}

		Point origin = UtilLocation.retrieveLocation(mContext);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(PARAM_ORIGIN, origin.getLatitude() + "," + origin.getLongitude());
		parameters.put(PARAM_DESTINATION, mDestination.latitude + "," + mDestination.longitude);

		String response = UtilNetworking.getJsonDataAsStringViaHttpGet(UtilNetworking.constructRequestUrl(serviceUrl, parameters));
		if (response.length() > 0) {
			try {
				JSONArray points = new JSONObject(response).getJSONArray(JSON_TAG_POINTS);
				for (int i = 0; i < points.length(); i++) {
					JSONObject point = points.optJSONObject(i);
					// Entries without both coordinates are skipped.
					if (point != null && point.has(JSON_TAG_LATITUDE) && point.has(JSON_TAG_LONGITUDE)) {
						route.add(new LatLng(point.getDouble(JSON_TAG_LATITUDE), point.getDouble(JSON_TAG_LONGITUDE)));
					}
				}
			} catch (JSONException e) {
				Log.e(LOG_TAG, "Invalid directions answer", e);
				route.clear();
			}
		}
		return route;
	}

	@Override
	protected void onPostExecute(ArrayList<LatLng> route) {
		updateResultOnUI(route);
		super.onPostExecute(route);
	}

	/**
	 * Receives the route points in order, on the UI thread. The list is empty (never null) when
	 * no route could be had.
	 * 
	 * @param directionPoint - the route points
	 */
	protected abstract void updateResultOnUI(ArrayList<LatLng> directionPoint);
}
