package com.fenlabex.majalah.analytics;

/**
 * How a folio was bought, as the web content names it in its "entitlementCategory".
 */
public enum PurchaseType {
	SINGLE,
	SUBSCRIPTION,
	FREE,
	UNKNOWN;

	/**
	 * Returns the type whose name matches the given string, ignoring case; UNKNOWN for any other
	 * string or null.
	 */
	public static PurchaseType fromString(String name) {
		// A null name never matches, because equalsIgnoreCase(null) is false; e.g. "single" gives
		// SINGLE.
		for (PurchaseType type : values()) {
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
