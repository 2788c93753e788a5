/*
 * Gson-mapped, category-tagged container whose preroll, midroll and postroll video ads come from
 * the matching JSON keys. getAds joins them into one list in a fixed order for callers that
 * iterate.
 */
package com.fentavik.carbon.seamless.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public final class VideoAdContainer extends BaseAdContainer {

	@SerializedName("preroll")
	private VideoAd preRoll;

	@SerializedName("midroll")
	private VideoAd midRoll;

	@SerializedName("postroll")
	private VideoAd postRoll;

	private transient List<VideoAd> ads;

	public VideoAd getPreRoll() {
		return preRoll;
	}

	public void setPreRoll(VideoAd preRoll) {
		this.preRoll = preRoll;
	}

	public VideoAd getMidRoll() {
		return midRoll;
	}

	public void setMidRoll(VideoAd midRoll) {
		this.midRoll = midRoll;
	}

	public VideoAd getPostRoll() {
		return postRoll;
	}

	public void setPostRoll(VideoAd postRoll) {
		this.postRoll = postRoll;
	}

	/**
	 * The list is built on the first call and cached in a transient field, which Gson skips. It is
	 * fixed-size, holds null for any missing slot, and does not pick up setter calls made after it
	 * was built.
	 */
	public List<VideoAd> getAds() {
		if (ads == null) {
			// Order: preroll, midroll, postroll
			ads = Arrays.asList(preRoll, midRoll, postRoll);
		}
		return ads;
	}

	@Override
	public String toString() {
		return "VideoAdContainer{" +
				"adCategories=" + getAdCategories() +
				", preRoll=" + preRoll +
				", midRoll=" + midRoll +
				", postRoll=" + postRoll +
				'}';
	}
}
