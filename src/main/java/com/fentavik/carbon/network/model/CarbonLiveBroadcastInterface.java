package com.fentavik.carbon.network.model;

import android.os.Parcelable;

/**
 * A live broadcast, holding its stream url and the icon url shown for it.
 */
public interface CarbonLiveBroadcastInterface extends Parcelable {

    /**
     * @return returns the url of this broadcast
     */
    String getUrl();

    /**
     * @return returns the icon url of this broadcast
     */
    String getIcon();

}
