// Stand-in for the Google Maps SDK: the map's user-interface switches.
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean mIndoorLevelPickerEnabled = true;

	UiSettings() {
	}

	public void setIndoorLevelPickerEnabled(boolean enabled) {
		mIndoorLevelPickerEnabled = enabled;
	}

	public boolean isIndoorLevelPickerEnabled() {
		return mIndoorLevelPickerEnabled;
	}
}
