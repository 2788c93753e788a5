package com.fentavik.carbon.network.model;

import android.os.Parcelable;

import java.util.Date;

/**
 * One entry of a schedule listing, with its title, image url and date.
 */
public interface CarbonScheduleInterface extends Parcelable {

    /**
     * @return returns the schedule title
     */
    String getTitle();

    /**
     * @return returns the image url
     */
    String getImageUrl();

    /**
     * @return returns the schedule date
     */
    Date getDate();

}
