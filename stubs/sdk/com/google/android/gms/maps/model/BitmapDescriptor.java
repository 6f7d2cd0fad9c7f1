// Stand-in for the Google Maps SDK: a marker icon, from a drawable resource or a bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final int mResourceId;
	private final Bitmap mBitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		mResourceId = resourceId;
		mBitmap = bitmap;
	}

	/** The drawable resource id, or 0 for a bitmap icon. */
	public int getResourceId() {
		return mResourceId;
	}

	/** The bitmap, or null for a resource icon. */
	public Bitmap getBitmap() {
		return mBitmap;
	}
}
