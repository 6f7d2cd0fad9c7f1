package br.org.fenletix.guiauol.enums;

/**
 * Orders of an item list. The value is sent as the "order" parameter of the list request;
 * NEAR's value must stay "near", since only that value makes the request carry the location.
 */
public enum OrderType {

	/** By name. */
	AZ("AZ"),
	/** By distance from the current location. */
	NEAR("near"),
	/** By rating, best first. */
	RATING("rating"),
	/** By debut date, for upcoming movies. */
	UPCOMING("upcoming");

	private final String mValue;

	OrderType(String value) {
		this.mValue = value;
	}

	/**
	 * @return the value sent as the "order" parameter
	 */
	public String getValue() {
		return mValue;
	}
}
