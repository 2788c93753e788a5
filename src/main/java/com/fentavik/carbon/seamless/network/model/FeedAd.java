/*
 * An Ad that also carries a start index and a frequency, both plain ints with no range check here.
 * The constructor forwards the first three arguments to Ad, and toString nests Ad's output after
 * its own fields.
 */
package com.fentavik.carbon.seamless.network.model;

import com.google.android.gms.ads.AdSize;

public final class FeedAd extends Ad {

	private int adStartIndex;
	private int adFrequency;

	public FeedAd(AdType adType, AdSize adSize, String adUnitId, int adStartIndex, int adFrequency) {
		super(adType, adSize, adUnitId);
		this.adStartIndex = adStartIndex;
		this.adFrequency = adFrequency;
	}

	public int getAdStartIndex() {
		return adStartIndex;
	}

	public int getAdFrequency() {
		return adFrequency;
	}

	@Override
	public String toString() {
		return "FeedAd{" +
				"adStartIndex=" + adStartIndex +
				", adFrequency=" + adFrequency +
				", super =" + super.toString() +
				'}';
	}
}
