/*
 * Holds an ad's type, its Google Mobile Ads size and its unit id. The constructor is the only code
 * here that sets these fields, and FeedAd reuses it through super.
 */
package com.fentavik.carbon.seamless.network.model;

import com.google.android.gms.ads.AdSize;

public class Ad {

	private AdType adType;
	private AdSize adSize;
	private String adUnitId;

	public Ad(AdType adType, AdSize adSize, String adUnitId) {
		this.adType = adType;
		this.adSize = adSize;
		this.adUnitId = adUnitId;
	}

	public AdType getAdType() {
		return adType;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	@Override
	public String toString() {
		return "Ad{" +
				"adType='" + adType + '\'' +
				", adSize='" + adSize + '\'' +
				", adUnitId='" + adUnitId + '\'' +
				'}';
	}
}
