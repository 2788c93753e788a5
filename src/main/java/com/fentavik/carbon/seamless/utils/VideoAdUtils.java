/*
 * Picks the video ad configuration for a list of categories from the manifest and rewrites query
 * values inside ad publisher tags. The lookup tries categories from last to first. It then fills
 * any roll slot that lacks a publisher tag from the manifest's default container. Each replace
 * method parses a tag as a Uri and swaps one parameter's value for a new, URL-encoded one. The
 * duration helper turns hours:minutes:seconds text into a percentage of its seconds.
 */
package com.fentavik.carbon.seamless.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.fentavik.carbon.seamless.config.AdConfig;
import com.fentavik.carbon.seamless.network.model.Manifest;
import com.fentavik.carbon.seamless.network.model.VideoAdContainer;
import com.fentavik.carbon.utils.DateUtils;

public final class VideoAdUtils {

    private VideoAdUtils() {
    }

    /**
     * Returns null without reading the manifest when AdUtils.adsCannotBeShown reports that ads are
     * off. Otherwise it searches the current Manifest with the config's categories.
     */
    public static VideoAdContainer getVideoAdContainer(AdConfig adConfig) {
        return AdUtils.adsCannotBeShown(adConfig) ? null : getVideoAdContainer(Manifest.get(), adConfig.getCategoriesArray());
    }

    /**
     * The last category with a container wins: for {"news", "sport"}, "sport" is tried first and
     * "news" only if it yields null. With no match, the default container is returned as is, which
     * may be null. With no default, the match is returned unchanged.
     */
    static VideoAdContainer getVideoAdContainer(Manifest manifest, String... categories) {
        VideoAdContainer videoAdContainer = null;
        for (int i = categories.length - 1; i >= 0; i--) {
            videoAdContainer = RxAdUtils.getVideoAds(manifest, categories[i]);
            if (videoAdContainer != null) {
                break;
            }
        }

        if (videoAdContainer == null) {
            videoAdContainer = manifest.getDefaultVideoAdContainer();
        } else if (manifest.getDefaultVideoAdContainer() != null) {
            VideoAdContainer defaultVideoAdContainer = manifest.getDefaultVideoAdContainer();
            if (videoAdContainer.getPreRoll() == null || TextUtils.isEmpty(videoAdContainer.getPreRoll().getPublisherTag())) {
                videoAdContainer.setPreRoll(defaultVideoAdContainer.getPreRoll());
            }
            if (videoAdContainer.getMidRoll() == null || TextUtils.isEmpty(videoAdContainer.getMidRoll().getPublisherTag())) {
                videoAdContainer.setMidRoll(defaultVideoAdContainer.getMidRoll());
            }
            if (videoAdContainer.getPostRoll() == null || TextUtils.isEmpty(videoAdContainer.getPostRoll().getPublisherTag())) {
                videoAdContainer.setPostRoll(defaultVideoAdContainer.getPostRoll());
            }
        }
        return videoAdContainer;
    }

    private static final String KEY_TIMESTAMP = "correlator";
    private static final String KEY_DESCRIPTION_URL = "description_url";
    private static final String KEY_REFERRER_URL = "url";

    /**
     * A null tag returns the literal text "null", and a null new URL is treated as empty.
     * String.replace swaps every occurrence of the decoded old value anywhere in the tag text, not
     * only inside description_url. A tag without that parameter comes back as reparsed.
     */
    public static String replaceDescriptionUrl(String publisherTag, String descriptionUrl) {
        if (publisherTag == null) {
            return "null";
        }

        if (descriptionUrl == null) {
            descriptionUrl = "";
        }

        Uri uri = Uri.parse(publisherTag);
        String publisherTagResult;
        if (uri.getQueryParameter(KEY_DESCRIPTION_URL) != null) {
            String oldDescriptionUrl = uri.getQueryParameter(KEY_DESCRIPTION_URL);
            publisherTagResult = uri.toString().replace(oldDescriptionUrl, Uri.encode(descriptionUrl));
        } else {
            publisherTagResult = uri.toString();
        }

        return publisherTagResult;
    }

    /**
     * Follows the same steps as replaceDescriptionUrl, applied to the url parameter.
     */
    public static String replaceReferrerUrl(String publisherTag, String referrerUrl) {
        if (publisherTag == null) {
            return "null";
        }

        if (referrerUrl == null) {
            referrerUrl = "";
        }

        Uri uri = Uri.parse(publisherTag);
        String publisherTagResult;
        if (uri.getQueryParameter(KEY_REFERRER_URL) != null) {
            String oldReferrerUrl = uri.getQueryParameter(KEY_REFERRER_URL);
            publisherTagResult = uri.toString().replace(oldReferrerUrl, Uri.encode(referrerUrl));
        } else {
            publisherTagResult = uri.toString();
        }

        return publisherTagResult;
    }

    /**
     * Puts the current DateUtils epoch time into the correlator parameter, so each request carries
     * a fresh value. A tag without that parameter is returned unchanged.
     */
    public static String replaceTimestamp(String publisherTag) {
        if (publisherTag == null) {
            return "null";
        }

        Uri uri = Uri.parse(publisherTag);
        String publisherTagResult;
        if (uri.getQueryParameter(KEY_TIMESTAMP) != null) {
            String oldTimestamp = uri.getQueryParameter(KEY_TIMESTAMP);
            publisherTagResult = uri.toString().replace(oldTimestamp, Uri.encode(String.valueOf(DateUtils.getEpochTime())));
        } else {
            publisherTagResult = uri.toString();
        }

        return publisherTagResult;
    }

    /**
     * Each part is parsed on its own, so a bad part adds nothing while the others still count.
     * Text without exactly two colons gives 0. Example: "01:02:03" at 50 gives 3 + 120 + 3600 =
     * 3723 seconds, then 3723 * 50 / 100 = 1861 by integer division.
     */
    public static long getDurationInSeconds(String duration, int percentage) {
        long totalDurationInSeconds = 0;

        if (duration != null) {
            String[] durationSplitted = duration.split(":");

            if (durationSplitted != null && durationSplitted.length == 3) {

                try {
                    totalDurationInSeconds += Long.valueOf(durationSplitted[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    totalDurationInSeconds += Long.valueOf(durationSplitted[1]) * 60;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    totalDurationInSeconds += Long.valueOf(durationSplitted[0]) * 60 * 60;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return (totalDurationInSeconds * percentage) / 100;
    }
}
