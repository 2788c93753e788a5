package com.fentavik.carbon.seamless.config;

import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.seamless.utils.CustomKeyword;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A data holder object that includes ad related configurations.
 */
public class AdConfig {

	public static final String AD_CATEGORY_DEFAULT = "default";
	public static final String AD_CATEGORY_HOME_PAGE = "homepage";
	private static final String AD_CATEGORY_LIVE_STREAM = "livestream";
	public static final int MIDROLL_PERCENTAGE = 30;
	/**
	 * Both shared configs are built when this class is first loaded, so the Builder calls
	 * CarbonApp.getInstance() at that moment and it must already be usable.
	 */
	public static final AdConfig HOME_PAGE = builder(AD_CATEGORY_HOME_PAGE).build();
	public static final AdConfig LIVE_STREAM = builder(AD_CATEGORY_LIVE_STREAM).build();

	private final String entity;
	private String contentId;
	private String contentUrl;
	private List<CustomKeyword> customKeywords;
	private List<CustomKeyword> appWideCustomKeywords;
	private List<String> categories;

	/**
	 * Entity is a "-" separated list of categories and may be null, in which case getCategories()
	 * returns null.
	 */
	public static Builder builder(String entity) {
		return new Builder(entity);
	}

	private AdConfig(Builder builder) {

		this.contentId = builder.contentId;
		this.contentUrl = builder.contentUrl;
		this.customKeywords = builder.customKeywords;
		this.appWideCustomKeywords = builder.appWideCustomKeywords;
		this.entity = builder.entity;
	}

	/**
	 * Splits the entity by "-" and parses the elements as categories.
	 * @return trimmed list of entity parts. null if entity is null.
	 */
	public List<String> getCategories() {
		List<String> result = null;
		if (entity != null) {
			// Categories are parsed once and cached. Arrays.asList gives a fixed-size list, so
			// callers cannot add or remove items.
			if (categories == null) {
				// For example, "news - sports" splits into "news " and " sports", which are
				// trimmed to "news" and "sports". Trailing empty parts are dropped by split, so
				// "news-" yields only "news".
				String[] split = entity.split("-");
				for (int i = 0; i < split.length; i++) {
					split[i] = split[i].trim();
				}
				categories = Arrays.asList(split);
			}

			result = categories;
		}

		return result;
	}

	/**
	 * @return array of {@link #getCategories()}.
	 */
	public String[] getCategoriesArray() {

		// getCategories() runs first so the cached field is filled before it is read.
		return getCategories() == null ? null : categories.toArray(new String[0]);
	}

	/**
	 * @return entity string.
	 */
	public String getEntity() {
		return entity;
	}

	/**
	 * @return contentId. This value can be null.
	 */
	public String getContentId() {
		return contentId;
	}

	/**
	 * @return contentUrl. This value can be null.
	 */
	public String getContentUrl() {
		return contentUrl;
	}

	/**
	 * @return a list of {@link CustomKeyword}: the entity-specific keywords followed by the application-wide keywords.
	 */
	public List<CustomKeyword> getCustomKeywords() {
		// A new list is built on every call, so callers may change it without touching this
		// config. Entity keywords come first, and the result is never null.
		List<CustomKeyword> jointKeywords = new ArrayList<>();
		if (customKeywords != null && !customKeywords.isEmpty()) {
			jointKeywords.addAll(customKeywords);
		}

		if (appWideCustomKeywords != null && !appWideCustomKeywords.isEmpty()) {
			jointKeywords.addAll(appWideCustomKeywords);
		}

		return jointKeywords;
	}

	@Override
	public String toString() {
		// Categories print as null until getCategories() has run once, because the field is filled
		// lazily.
		return "AdConfig{" +
				"categories=" + categories +
				", contentId='" + contentId + '\'' +
				", contentUrl='" + contentUrl + '\'' +
				", customKeywords=" + customKeywords +
				", appWideCustomKeywords=" + appWideCustomKeywords +
				", entity='" + entity + '\'' +
				'}';
	}

	public static final class Builder {

		private final String entity;
		private final List<CustomKeyword> appWideCustomKeywords;
		private String contentId;
		private String contentUrl;
		private List<CustomKeyword> customKeywords;

		/**
		 * An AdConfig is specific to an entity.
		 * @param entity a string of "-" separated categories.
		 */
		public Builder(String entity) {
			this.entity = entity;
			// App-wide keywords are taken when the builder is created, not when build() runs.
			this.appWideCustomKeywords = CarbonApp.getInstance().getCustomKeywords();
		}

		/**
		 * @param contentId an id for the content the user is viewing.
		 */
		public Builder contentId(String contentId) {
			this.contentId = contentId;
			return this;
		}

		/**
		 * @param contentUrl the url of the content.
		 */
		public Builder contentUrl(String contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		/**
		 * @param customKeywords a list of {@link CustomKeyword} for targeting purposes.
		 */
		public Builder customKeywords(List<CustomKeyword> customKeywords) {
			this.customKeywords = customKeywords;
			return this;
		}

		public AdConfig build() {
			return new AdConfig(this);
		}
	}
}
