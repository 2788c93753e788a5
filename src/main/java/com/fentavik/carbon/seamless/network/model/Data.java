/*
 * Top-level manifest payload pairing display ads with video ads; the constructor accepts null for
 * either, which Manifest's presence checks test before delegating.
 */
package com.fentavik.carbon.seamless.network.model;

public final class Data {

	private DisplayAds displayAds;
	private VideoAds videoAds;

	public Data(DisplayAds displayAds, VideoAds videoAds) {
		this.displayAds = displayAds;
		this.videoAds = videoAds;
	}

	public DisplayAds getDisplayAds() {
		return displayAds;
	}

	public VideoAds getVideoAds() {
		return videoAds;
	}

	@Override
	public String toString() {
		return "Data{" +
				"displayAds=" + displayAds +
				", videoAds=" + videoAds +
				'}';
	}
}
