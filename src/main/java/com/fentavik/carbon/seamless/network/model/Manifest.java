package com.fentavik.carbon.seamless.network.model;

import com.orhanobut.hawk.Hawk;

import java.util.List;

public final class Manifest extends BaseResponse {

	/**
	 * Storage key for Hawk. Changing it leaves previously saved manifests unreachable through
	 * get() and exists().
	 */
	private static final String KEY_MANIFEST = "carbon_seamless_manifest";

	private Data data;

	public Manifest(Data data) {
		this.data = data;
	}

	/**
	 * The whole manifest is stored under one key, replacing any earlier one.
	 */
	public static void save(Manifest manifest) {
		Hawk.put(KEY_MANIFEST, manifest);
	}

	public static Manifest get() {
		return Hawk.get(KEY_MANIFEST);
	}

	public static boolean exists() {
		return Hawk.contains(KEY_MANIFEST);
	}

	public Data getData() {
		return data;
	}

	/**
	 * @return a list of standalone {@link AdContainer}s, or null if display ads are absent.
	 */
	public List<AdContainer<Ad>> getStandaloneAds() {
		return !isDisplayAdsPresent() ? null : data.getDisplayAds().getStandaloneAds();
	}

	/**
	 * @return the default standalone {@link AdContainer}, or null if display ads are absent.
	 */
	public AdContainer<Ad> getDefaultStandaloneAds() {
		return !isDisplayAdsPresent() ? null : data.getDisplayAds().getDefaultStandaloneAds();
	}

	/**
	 * @return a list of {@link FeedAd} containers, or null if display ads are absent.
	 */
	public List<AdContainer<FeedAd>> getFeedAds() {
		return !isDisplayAdsPresent() ? null : data.getDisplayAds().getFeedAds();
	}

	/**
	 * @return the {@link FeedAd}s of the default container, or null if there are none.
	 */
	public List<FeedAd> getDefaultFeedAds() {
		return !isDisplayAdsPresent() ? null : data.getDisplayAds().getDefaultFeedAds();
	}

	/**
	 * @return a list of {@link VideoAdContainer}s, or null if video ads are absent.
	 */
	public List<VideoAdContainer> getVideoAdContainers() {
		return !isVideoAdsPresent() ? null : data.getVideoAds().getAds();
	}

	/**
	 * @return the default {@link VideoAdContainer}, or null if video ads are absent.
	 */
	public VideoAdContainer getDefaultVideoAdContainer() {
		return !isVideoAdsPresent() ? null : data.getVideoAds().getDefaultVideoAdContainer();
	}

	/**
	 * @return the fallback interstitial {@link Ad} for video, or null if display ads are absent.
	 */
	public Ad getVideoFallbackInterstitialAd() {
		return !isDisplayAdsPresent() ? null : data.getDisplayAds().getVideoFallbackInterstitialAd();
	}

	/**
	 * Every display accessor checks this first, so a manifest without data or display ads yields
	 * null instead of a NullPointerException.
	 */
	public boolean isDisplayAdsPresent() {
		return data != null && data.getDisplayAds() != null;
	}

	/**
	 * Video accessors check this first, so missing data or video ads yields null.
	 */
	public boolean isVideoAdsPresent() {
		return data != null && data.getVideoAds() != null;
	}

	/**
	 * Returns false whenever the video ads block is absent.
	 */
	public boolean useDefaultImaPlayer() {
		return isVideoAdsPresent() && data.getVideoAds().useDefaultImaPlayer();
	}

	@Override
	public String toString() {
		return "Manifest{" +
				"data=" + data +
				'}';
	}
}
