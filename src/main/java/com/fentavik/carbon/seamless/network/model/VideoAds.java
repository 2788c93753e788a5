/*
 * Video-ad section of the manifest: a player flag read by Manifest.useDefaultImaPlayer and a list
 * of category-tagged VideoAdContainers. Manifest calls into this class only after checking that
 * the section is present.
 */
package com.fentavik.carbon.seamless.network.model;

import com.fentavik.carbon.seamless.utils.AdContainerUtils;

import java.util.List;

import static com.fentavik.carbon.seamless.config.AdConfig.AD_CATEGORY_DEFAULT;

public final class VideoAds {

	private boolean useDefaultImaPlayer;
	private List<VideoAdContainer> ads;

	public VideoAds(boolean useDefaultImaPlayer, List<VideoAdContainer> ads) {
		this.useDefaultImaPlayer = useDefaultImaPlayer;
		this.ads = ads;
	}

	public boolean useDefaultImaPlayer() {
		return useDefaultImaPlayer;
	}

	public List<VideoAdContainer> getAds() {
		return ads;
	}

	public VideoAdContainer getDefaultVideoAdContainer() {
		return getVideoAdContainer(AD_CATEGORY_DEFAULT);
	}

	/**
	 * Hands the lookup to AdContainerUtils. Within this class, getDefaultVideoAdContainer is the
	 * only caller, and it passes the default category.
	 */
	private VideoAdContainer getVideoAdContainer(String category) {

		return AdContainerUtils.getAdContainer(ads, category);
	}

	@Override
	public String toString() {
		return "VideoAds{" +
				"useDefaultImaPlayer=" + useDefaultImaPlayer +
				", ads=" + ads +
				'}';
	}

}
