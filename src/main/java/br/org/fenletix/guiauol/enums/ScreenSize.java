package br.org.fenletix.guiauol.enums;

/**
 * Screen size class sent to the ads service as the "device" parameter, so it can choose the
 * creative size.
 */
public enum ScreenSize {

	SMALL("small"),
	MEDIUM("medium"),
	HIGH("high");

	private final String mValue;

	ScreenSize(String value) {
		this.mValue = value;
	}

	/**
	 * @return the value sent to the services
	 */
	public String getValue() {
		return mValue;
	}
}
