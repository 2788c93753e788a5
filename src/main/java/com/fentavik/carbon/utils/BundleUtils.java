/*
 * Stores single and list Parcelable model items in a Bundle under the constant names from Keys,
 * and reads values back with null-tolerant getters. Writers and readers agree only through those
 * key strings, so a value put with putFeedItemToBundle is read with
 * getParcelableFromBundle(bundle, Keys.KEY_FEED_ITEM).
 */
package com.fentavik.carbon.utils;

import android.os.Bundle;
import android.os.Parcelable;

import com.fentavik.carbon.network.model.CarbonArticleInterface;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.network.model.CarbonGalleryInterface;
import com.fentavik.carbon.network.model.CarbonLiveBroadcastInterface;
import com.fentavik.carbon.network.model.CarbonMenuInterface;
import com.fentavik.carbon.network.model.CarbonScheduleInterface;

import java.util.ArrayList;

public final class BundleUtils
{
    private BundleUtils()
    {
        // Hidden constructor
    }

    public static void putMenuItemsToBundle(Bundle bundle, ArrayList<? extends CarbonMenuInterface> menuItems)
    {
        bundle.putParcelableArrayList(Keys.KEY_MENU_ITEMS, menuItems);
    }

    public static void putMenuItemToBundle(Bundle bundle, CarbonMenuInterface menuItem)
    {
        bundle.putParcelable(Keys.KEY_MENU_ITEM, menuItem);
    }

    public static void putLiveBroadcastToBundle(Bundle bundle, CarbonLiveBroadcastInterface liveBroadcast)
    {
        bundle.putParcelable(Keys.KEY_LIVE_BROADCAST_ITEM, liveBroadcast);
    }

    public static void putGalleryItemToBundle(Bundle bundle, CarbonGalleryInterface galleryItem)
    {
        bundle.putParcelable(Keys.KEY_GALLERY_ITEM, galleryItem);
    }

    public static void putFeedItemToBundle(Bundle bundle, CarbonFeedInterface feedItem)
    {
        bundle.putParcelable(Keys.KEY_FEED_ITEM, feedItem);
    }

    public static void putScheduleItemsToBundle(Bundle bundle, ArrayList<? extends CarbonScheduleInterface> scheduleItems)
    {
        bundle.putParcelableArrayList(Keys.KEY_SCHEDULE_ITEMS, scheduleItems);
    }

    public static void putArticleItemToBundle(Bundle bundle, CarbonArticleInterface articleItem)
    {
        bundle.putParcelable(Keys.KEY_ARTICLE_ITEM, articleItem);
    }

    public static void putPushItemToBundle(Bundle bundle, CarbonArticleInterface articleItem)
    {
        bundle.putParcelable(Keys.KEY_PUSH_ITEM, articleItem);
    }

    public static int getIntFromBundle(Bundle bundle, String key)
    {
        // A null bundle and a missing key both yield 0, so callers can't tell an absent value from
        // a stored 0.
        return bundle != null && bundle.containsKey(key) ? bundle.getInt(key) : 0;
    }

    public static boolean getBooleanFromBundle(Bundle bundle, String key)
    {
        // A missing key reads as false, the same as a stored false.
        return bundle != null && bundle.containsKey(key) && bundle.getBoolean(key);
    }

    public static String getStringFromBundle(Bundle bundle, String key)
    {
        // Returns null for a null bundle, for a missing key, or for a key stored with a null
        // value.
        return bundle != null && bundle.containsKey(key) ? bundle.getString(key) : null;
    }

    public static <T extends Parcelable> T getParcelableFromBundle(Bundle bundle, String key)
    {
        // The cast to T is unchecked, so the caller's T must match what was stored; otherwise a
        // ClassCastException surfaces where the result is assigned.
        return bundle != null && bundle.containsKey(key) ? (T) bundle.getParcelable(key) : null;
    }

    public static <T extends Parcelable> ArrayList<T> getParcelableArrayListFromBundle(Bundle bundle, String key)
    {
        // Follows the same rules as the single-item getter and gives null, not an empty list, when
        // the key is absent.
        return bundle != null && bundle.containsKey(key) ? bundle.<T>getParcelableArrayList(key) : null;
    }
}
