/*
 * Models one article that Gson reads from JSON keyed by the backend's field names. The date field
 * is parsed by whatever Date adapter the Gson instance has registered. The same fields travel
 * between Android components through Parcel: writeToParcel and the Parcel constructor must handle
 * them in one order, and CREATOR connects the two. Getters return the stored values and the lists
 * themselves, and isVideo classifies the article by its type string.
 */
package com.alrolia.android.network.alrolia_api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fentavik.carbon.network.model.CarbonArticleInterface;
import com.fentavik.carbon.utils.ParcelUtils;

import java.util.ArrayList;
import java.util.Date;

public class ArticleItem implements CarbonArticleInterface {

    /**
     * Either of these two type values makes isVideo true; the comparison ignores case.
     */
    private static final String TYPE_VIDEO_ADVERTORIAL = "videoadvertorial";
    private static final String TYPE_VIDEO = "video";

    @SerializedName("baslik")
    private String title;
    @SerializedName("detay")
    private String content;
    @SerializedName("guncelleme_tarihi")
    private Date updateTime;
    @SerializedName("id")
    private String id;
    @SerializedName("resim")
    private String imageUrl;
    @SerializedName("spot")
    private String spot;
    @SerializedName("tip")
    private String type;
    @SerializedName("url_paylas")
    private String shareURL;
    @SerializedName("video_suresi")
    private String videoTime;
    @SerializedName("partlar")
    private ArrayList<String> parts = new ArrayList<>();
    @SerializedName("ilgili")
    private ArrayList<FeedItem> relatedItems = new ArrayList<>();

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later value.
     */
    protected ArticleItem(Parcel in) {
        title = in.readString();
        content = in.readString();
        // ParcelUtils decides how the Date, including null, is stored, so both directions must use
        // its matching read and write pair.
        updateTime = ParcelUtils.readDate(in);
        id = in.readString();
        imageUrl = in.readString();
        spot = in.readString();
        type = in.readString();
        shareURL = in.readString();
        videoTime = in.readString();

        // createStringArrayList returns null when a null list was written, so parts can be null
        // after unparceling.
        parts = in.createStringArrayList();
        // A fresh list is needed because readList appends into the list it is given.
        relatedItems = new ArrayList<>();
        // Each element was written with its class name. FeedItem's class loader lets that name be
        // resolved and the FeedItem recreated.
        in.readList(relatedItems, FeedItem.class.getClassLoader());
    }

    @Override
    public Date getDate() {
        return updateTime;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getUrl() {
        return shareURL;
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

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public ArrayList<FeedItem> getRelatedItems() {
        return relatedItems;
    }

    public ArrayList<String> getParts() {
        return parts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        ParcelUtils.writeDate(dest, updateTime);
        dest.writeString(id);
        dest.writeString(imageUrl);
        dest.writeString(spot);
        dest.writeString(type);
        dest.writeString(shareURL);
        dest.writeString(videoTime);
        dest.writeStringList(parts);

        // writeList stores each FeedItem as a tagged value, read back by the readList call in the
        // Parcel constructor.
        dest.writeList(relatedItems);
    }

    /**
     * Android looks up this static field by name to rebuild ArticleItem objects and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<ArticleItem> CREATOR = new Parcelable.Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel in) {
            return new ArticleItem(in);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };

    /**
     * Example: a type of "Video" or "VIDEOADVERTORIAL" gives true, while null, empty or "galeri"
     * gives false.
     */
    public boolean isVideo() {
        return !TextUtils.isEmpty(type) &&
                (type.equalsIgnoreCase(TYPE_VIDEO) || type.equalsIgnoreCase(TYPE_VIDEO_ADVERTORIAL));
    }
}
