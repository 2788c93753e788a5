package com.fentavik.carbon.network.model;

import android.os.Parcelable;

/**
 * Common base for feed items. Being Parcelable lets items travel in Intents and Bundles, and
 * getType tells item kinds apart.
 */
public interface CarbonFeedInterface extends Parcelable {

    /**
     * @return returns the id of this feed
     */
    String getId();

    /**
     * @return returns the type of this feed
     */
    String getType();

    /**
     * @return returns the title of this feed
     */
    String getTitle();

    /**
     * @return returns the spot of this feed
     */
    String getSpot();

    /**
     * @return returns the image url of this feed
     */
    String getImageUrl();

}
