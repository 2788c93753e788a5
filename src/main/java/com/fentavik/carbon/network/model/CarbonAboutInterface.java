package com.fentavik.carbon.network.model;

import android.os.Parcelable;
import android.view.View;

/**
 * A section shown as a title and description from string resources, plus its own click handler.
 */
public interface CarbonAboutInterface extends Parcelable {

    /**
     * @return returns the title text resource id
     */
    int getTitleTextResId();

    /**
     * @return returns the description text resource id
     */
    int getDescriptionTextResId();

    /**
     * @return returns the click listener for this section
     */
    View.OnClickListener getClickListener();

}
