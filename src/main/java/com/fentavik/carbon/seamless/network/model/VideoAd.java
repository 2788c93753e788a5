/*
 * Describes one video ad by its publisher tag, its type, an optional preroll, midroll or postroll
 * identifier, and a period. Both constructors set the type to "vast". The publisher tag and period
 * can change after construction, but the identifier and type cannot, and the period stays 0 until
 * setPeriod is called.
 */
package com.fentavik.carbon.seamless.network.model;

public final class VideoAd {

	private static final String TYPE = "vast";

	public static final String IDENTIFIER_PREROLL = "preroll";
	public static final String IDENTIFIER_MIDROLL = "midroll";
	public static final String IDENTIFIER_POSTROLL = "postroll";

	private String identifier;
	private String publisherTag;
	private String type;
	private long period;

	public VideoAd(String publisherTag) {
		this.publisherTag = publisherTag;
		this.type = TYPE;
	}

	public VideoAd(String publisherTag, String identifier) {
		this(publisherTag);
		this.identifier = identifier;
	}

	public void setPublisherTag(String publisherTag) {
		this.publisherTag = publisherTag;
	}

	public String getPublisherTag() {
		return publisherTag;
	}

	public String getType() {
		return type;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	public String getIdentifier() {
		return identifier;
	}

	public long getPeriod() {
		return period;
	}

	/**
	 * Leaves out identifier and period.
	 */
	@Override
	public String toString() {
		return "VideoAd{" +
				"publisherTag='" + publisherTag + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}
