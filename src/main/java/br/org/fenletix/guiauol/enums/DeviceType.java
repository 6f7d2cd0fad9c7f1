package br.org.fenletix.guiauol.enums;

/**
 * Kind of device the app runs on. The value is the platform name sent to the services (the config
 * "p" parameter and the ads "plataforma" parameter); it matches the device suffixes of the config
 * keys ("~android-smart", "~android-tablet").
 */
public enum DeviceType {

	PHONE("android-smart"),
	TABLET("android-tablet");

	private final String mValue;

	DeviceType(String value) {
		this.mValue = value;
	}

	/**
	 * @return the platform name sent to the services
	 */
	public String getValue() {
		return mValue;
	}
}
