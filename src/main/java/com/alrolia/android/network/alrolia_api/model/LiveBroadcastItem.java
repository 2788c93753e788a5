/*
 * Carries a stream URL and an icon read by Gson from the url and icon keys, and parcels both for
 * passing between Android components.
 */
package com.alrolia.android.network.alrolia_api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fentavik.carbon.network.model.CarbonLiveBroadcastInterface;

public class LiveBroadcastItem implements CarbonLiveBroadcastInterface {

    /**
     * Public as well as exposed through getters, so other code can read or set it directly.
     */
    @SerializedName("url")
    public String url;

    @SerializedName("icon")
    public String icon;

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads icon before url, matching writeToParcel; changing either order alone would swap the
     * two values.
     */
    protected LiveBroadcastItem(Parcel in) {
        icon = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(url);
    }

    /**
     * Android looks up this static field by name when rebuilding the item from a parcel.
     */
    public static final Parcelable.Creator<LiveBroadcastItem> CREATOR = new Parcelable.Creator<LiveBroadcastItem>() {
        @Override
        public LiveBroadcastItem createFromParcel(Parcel source) {
            return new LiveBroadcastItem(source);
        }

        @Override
        public LiveBroadcastItem[] newArray(int size) {
            return new LiveBroadcastItem[size];
        }
    };
}
