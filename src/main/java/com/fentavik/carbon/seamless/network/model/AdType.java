package com.fentavik.carbon.seamless.network.model;

public enum AdType {

	INTERSTITIAL("INTERSTITIAL"),
	MRE("MRE"),
	MMA("MMA"),
	MAIA("MAIA"),
	LB("LB"),
	CUSTOM("CUSTOM"),
	INVALID("INVALID");

	private final String identifier;

	AdType(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @param adTypeString string to parse as an {@link AdType}
	 * @return a corresponding {@link AdType} enum value. Returns {@link AdType#INVALID} if given string doesn't match any {@link AdType}.
	 */
	public static AdType from(String adTypeString) {
		// Matching is by exact, case-sensitive constant name. Unknown names map to INVALID, but a
		// null argument makes valueOf throw NullPointerException, which this catch does not
		// handle.
		AdType adType;

		try {
			adType = AdType.valueOf(adTypeString);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			adType = AdType.INVALID;
		}

		return adType;
	}
	public String getIdentifier() {
		return identifier;
	}
}
