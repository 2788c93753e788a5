package com.alrolia.android.network.alrolia_api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fentavik.carbon.network.model.CarbonPushInterface;

/**
 * Read by Gson from a notification's additional data, so the keys below are the push payload's
 * keys. For the web type the id holds the URL to open.
 */
public class Push implements CarbonPushInterface {

    @SerializedName("tip")
    private String type;
    private String id;

    /**
     * Order must match writeToParcel.
     */
    protected Push(Parcel in) {
        id = in.readString();
        type = in.readString();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
    }

    public static final Parcelable.Creator<Push> CREATOR = new Parcelable.Creator<Push>() {
        @Override
        public Push createFromParcel(Parcel in) {
            return new Push(in);
        }

        @Override
        public Push[] newArray(int size) {
            return new Push[size];
        }
    };
}
