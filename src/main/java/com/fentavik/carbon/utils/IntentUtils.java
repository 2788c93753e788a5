/*
 * Puts ids, titles, positions, model items and video configuration into an Intent as extras under
 * the names in Keys. The keys are the same strings BundleUtils uses, so the receiving screen can
 * read them from the intent's extras with the BundleUtils getters; for example, a feed item put
 * here is read with getParcelableFromBundle(extras, Keys.KEY_FEED_ITEM).
 */
package com.fentavik.carbon.utils;

import android.content.Intent;

import com.fentavik.carbon.config.CarbonVideoConfig;
import com.fentavik.carbon.network.model.CarbonArticleInterface;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.network.model.CarbonGalleryInterface;
import com.fentavik.carbon.network.model.CarbonPushInterface;

import java.util.ArrayList;

public final class IntentUtils
{
    private IntentUtils()
    {
        // Hidden constructor
    }

    public static void putGalleryIdToIntent(Intent intent, String galleryId)
    {
        intent.putExtra(Keys.KEY_GALLERY_ID, galleryId);
    }

    public static void putGalleryTitleToIntent(Intent intent, String galleryTitle)
    {
        intent.putExtra(Keys.KEY_GALLERY_TITLE, galleryTitle);
    }

    public static void putFeedItemToIntent(Intent intent, CarbonFeedInterface feedItem)
    {
        // The item is stored as a single Parcelable extra, the form getParcelableFromBundle reads
        // back.
        intent.putExtra(Keys.KEY_FEED_ITEM, feedItem);
    }

    public static void putFeedItemsToIntent(Intent intent, ArrayList<? extends CarbonFeedInterface> feedItems)
    {
        // Stored as a Parcelable list, so it is read with getParcelableArrayListFromBundle, not
        // the single-item getter.
        intent.putParcelableArrayListExtra(Keys.KEY_FEED_ITEMS, feedItems);
    }

    public static void putGalleryItemsToIntent(Intent intent, ArrayList<? extends CarbonGalleryInterface> galleryItems)
    {
        intent.putParcelableArrayListExtra(Keys.KEY_GALLERY_ITEMS, galleryItems);
    }

    public static void putGalleryStartPositionToIntent(Intent intent, int startPosition)
    {
        // Read back with getIntFromBundle, which returns 0 when the extra is missing, so a missing
        // start position looks like position 0.
        intent.putExtra(Keys.KEY_GALLERY_START_POSITION, startPosition);
    }

    public static void putFeedIdToIntent(Intent intent, String feedId)
    {
        intent.putExtra(Keys.KEY_FEED_ID, feedId);
    }

    public static void putFeedTypeToIntent(Intent intent, String feedType)
    {
        intent.putExtra(Keys.KEY_FEED_TYPE, feedType);
    }

    public static void putPositionToIntent(Intent intent, int position)
    {
        intent.putExtra(Keys.KEY_POSITION, position);
    }

    public static void putScreenNameToIntent(Intent intent, String screenName)
    {
        // A plain String, read back with getStringFromBundle, which gives null when it is absent.
        intent.putExtra(Keys.KEY_SCREEN_NAME, screenName);
    }

    public static void putArticleItemToIntent(Intent intent, CarbonArticleInterface articleItem)
    {
        intent.putExtra(Keys.KEY_ARTICLE_ITEM, articleItem);
    }

    /**
     * Push items use KEY_PUSH_ITEM, as putPushItemToBundle in BundleUtils does.
     */
    public static void putPushItemToIntent(Intent intent, CarbonPushInterface pushItem)
    {
        intent.putExtra(Keys.KEY_PUSH_ITEM, pushItem);
    }

    public static void putVideoConfigToIntent(Intent intent, CarbonVideoConfig videoConfig)
    {
        intent.putExtra(Keys.KEY_VIDEO_CONFIG, videoConfig);
    }
}
