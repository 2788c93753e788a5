/*
 * Parcelable read-only view of a comment, with its date held as a string.
 */
package com.fentavik.carbon.network.model;

import android.os.Parcelable;

public interface CarbonCommentInterface extends Parcelable {

    String getComment();

    String getDate();

    String getUsername();

}
