// Stand-in for the Google Maps SDK: a marker on the map, made by GoogleMap.addMarker.
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions mOptions;
	private boolean mInfoWindowShown = false;

	public Marker(MarkerOptions options) {
		mOptions = options;
	}

	public String getTitle() {
		return mOptions.getTitle();
	}

	public String getSnippet() {
		return mOptions.getSnippet();
	}

	public LatLng getPosition() {
		return mOptions.getPosition();
	}

	public BitmapDescriptor getIcon() {
		return mOptions.getIcon();
	}

	public void showInfoWindow() {
		mInfoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return mInfoWindowShown;
	}
}
