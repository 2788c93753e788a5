package com.alrolia.android.network.alrolia_api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.network.model.CarbonGalleryInterface;

/**
 * One image of a photo gallery. It is both a feed row of the gallery list and a page of the
 * full-screen viewer; the caption in spot serves as the viewer's description too.
 */
public class GalleryItem implements CarbonGalleryInterface, CarbonFeedInterface {

    @SerializedName("baslik")
    private String title;
    @SerializedName("resim")
    private String imageUrl;
    @SerializedName("tip")
    private String type;
    /**
     * No annotation: under Gson's default naming the JSON key is the field name, "spot" here and
     * "id" below.
     */
    private String spot;
    private String id;

    /**
     * Order must match writeToParcel.
     */
    protected GalleryItem(Parcel in) {
        id = in.readString();
        type = in.readString();
        title = in.readString();
        spot = in.readString();
        imageUrl = in.readString();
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
    public String getTitle() {
        return title;
    }

    @Override
    public String getSpot() {
        return spot;
    }

    /**
     * The caption, as HTML like spot.
     */
    @Override
    public String getDescription() {
        return spot;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(spot);
        dest.writeString(imageUrl);
    }

    public static final Parcelable.Creator<GalleryItem> CREATOR = new Parcelable.Creator<GalleryItem>() {
        @Override
        public GalleryItem createFromParcel(Parcel in) {
            return new GalleryItem(in);
        }

        @Override
        public GalleryItem[] newArray(int size) {
            return new GalleryItem[size];
        }
    };
}
