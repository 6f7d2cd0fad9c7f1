package br.org.fenletix.guiauol.util;

/**
 * What the app knows about the device and itself, filled once at start-up by the splash screen
 * and read when the services are called (app version and platform of the config request, version
 * checks).
 */
public final class DeviceInfo {

	private static DeviceInfo sInstance = null;

	private String mDisplayDensity = null;
	private String mAppVersion = null;
	private String mAppPlatform = null;

	private DeviceInfo() {
	}

	/**
	 * @return the shared instance
	 */
	public static synchronized DeviceInfo getInstance() {
		if (sInstance == null) {
			sInstance = new DeviceInfo();
		}
		return sInstance;
	}

	/**
	 * Stores the device data; later calls replace it.
	 * 
	 * @param displayDensity - the density bucket of the display, e.g. "hdpi"
	 * @param appVersion - the version name of the app
	 * @param appPlatform - the platform name sent to the services (a DeviceType value)
	 */
	public synchronized void initialiseDeviceInfo(String displayDensity, String appVersion, String appPlatform) {
		this.mDisplayDensity = displayDensity;
		this.mAppVersion = appVersion;
		this.mAppPlatform = appPlatform;
	}

	/**
	 * @return the version name of the app, or null before initialiseDeviceInfo
	 */
	public synchronized String getAppVersion() {
		return mAppVersion;
	}

	/**
	 * @return the platform name sent to the services, or null before initialiseDeviceInfo
	 */
	public synchronized String getAppPlatform() {
		return mAppPlatform;
	}
}
