/*
 * Gson-mapped display-ad section: the JSON keys videoFallback, feed and standalone fill a fallback
 * interstitial and two lists of category-tagged containers. The default accessors hand the lookup
 * to AdContainerUtils with the default category, so callers need not scan the lists themselves.
 */
package com.fentavik.carbon.seamless.network.model;

import com.google.gson.annotations.SerializedName;
import com.fentavik.carbon.seamless.utils.AdContainerUtils;

import java.util.List;

import static com.fentavik.carbon.seamless.config.AdConfig.AD_CATEGORY_DEFAULT;

public final class DisplayAds {

	@SerializedName("videoFallback")
	private Ad videoFallbackInterstitialAd;

	@SerializedName("feed")
	private List<AdContainer<FeedAd>> feedAds;

	@SerializedName("standalone")
	private List<AdContainer<Ad>> standaloneAds;

	public List<AdContainer<Ad>> getStandaloneAds() {
		return standaloneAds;
	}

	/**
	 * Unlike getDefaultFeedAds, this returns the container itself and does not check its ad list.
	 */
	public AdContainer<Ad> getDefaultStandaloneAds() {
		return AdContainerUtils.getAdContainer(standaloneAds, AD_CATEGORY_DEFAULT);
	}

	public List<AdContainer<FeedAd>> getFeedAds() {
		return feedAds;
	}

	public List<FeedAd> getDefaultFeedAds() {
		AdContainer<FeedAd> feedAdAdContainer = AdContainerUtils.getAdContainer(feedAds, AD_CATEGORY_DEFAULT);

		// A missing container, a null ad list and an empty ad list all become null, so callers
		// such as Manifest.getDefaultFeedAds need only one null check.
		return feedAdAdContainer == null || feedAdAdContainer.getAds() == null || feedAdAdContainer.getAds().isEmpty() ? null : feedAdAdContainer.getAds();
	}

	public Ad getVideoFallbackInterstitialAd() {
		return videoFallbackInterstitialAd;
	}

	public void setStandaloneAds(List<AdContainer<Ad>> standaloneAds) {
		this.standaloneAds = standaloneAds;
	}

	public void setFeedAds(List<AdContainer<FeedAd>> feedAds) {
		this.feedAds = feedAds;
	}

	public void setVideoFallbackInterstitialAd(Ad videoFallbackInterstitialAd) {
		this.videoFallbackInterstitialAd = videoFallbackInterstitialAd;
	}

	@Override
	public String toString() {
		return "DisplayAds{" +
				"videoFallbackInterstitialAd=" + videoFallbackInterstitialAd +
				", feedAds=" + feedAds +
				", standaloneAds=" + standaloneAds +
				'}';
	}
}
