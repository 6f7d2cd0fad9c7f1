// Stand-in for the Google Maps SDK: a line on the map, made by GoogleMap.addPolyline.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {

	private final List<LatLng> mPoints;
	private final int mColor;

	public Polyline(PolylineOptions options) {
		mPoints = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
		mColor = options.getColor();
	}

	public List<LatLng> getPoints() {
		return mPoints;
	}

	public int getColor() {
		return mColor;
	}
}
