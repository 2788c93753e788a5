package com.fentavik.carbon.network.model;

import android.os.Parcelable;

/**
 * A gallery summary. It does not extend CarbonFeedInterface, so it has no type or spot.
 */
public interface CarbonGalleryInterface extends Parcelable {

    /**
     * @return returns id of this gallery;
     */
    String getId();

    /**
     * @return returns the title of this gallery
     */
    String getTitle();

    /**
     * @return returns the description of this gallery
     */
    String getDescription();

    /**
     * @return returns the image url of this gallery
     */
    String getImageUrl();

}
