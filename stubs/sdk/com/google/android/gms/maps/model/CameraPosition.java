// Stand-in for the Google Maps SDK: where the map camera points (target) and its zoom.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only target and zoom, unlike the Maps SDK, whose CameraPosition also carries tilt and
 * bearing, so equality, hashing and parceling here cover just these two.
 */
public final class CameraPosition implements Parcelable {

	public final LatLng target;

	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CameraPosition)) {
			return false;
		}
		CameraPosition other = (CameraPosition) o;
		return Float.compare(zoom, other.zoom) == 0
				&& (target == null ? other.target == null : target.equals(other.target));
	}

	@Override
	public int hashCode() {
		return 31 * (target == null ? 0 : target.hashCode()) + Float.hashCode(zoom);
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(target, flags);
		dest.writeFloat(zoom);
	}

	public static final Parcelable.Creator<CameraPosition> CREATOR = new Parcelable.Creator<CameraPosition>() {
		public CameraPosition createFromParcel(Parcel source) {
			LatLng target = source.readParcelable(LatLng.class.getClassLoader());
			return new CameraPosition(target, source.readFloat());
		}

		public CameraPosition[] newArray(int size) {
			return new CameraPosition[size];
		}
	};
}
