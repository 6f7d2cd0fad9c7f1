// Stand-in for the Google Maps SDK: a camera move, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

	private final CameraPosition mPosition;

	CameraUpdate(CameraPosition position) {
		mPosition = position;
	}

	CameraPosition getPosition() {
		return mPosition;
	}
}
