package com.fentavik.carbon.network.model;

import android.os.Parcelable;

/**
 * A push link, identified by the id and type it points to.
 */
public interface CarbonPushInterface extends Parcelable {

    /**
     * @return returns the id of this push link
     */
    String getId();

    /**
     * @return returns the type of this push link
     */
    String getType();

}
