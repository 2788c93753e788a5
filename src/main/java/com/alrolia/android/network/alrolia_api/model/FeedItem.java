/*
 * Models one feed entry read by Gson; pagerItems can nest further entries, which are FeedItems
 * themselves. The type checks compare the type string against fixed values, ignoring case, and
 * isHeadline searches the pager title for a fixed word. The Parcel constructor and writeToParcel
 * move the same ten fields in the same order, recursing into pagerItems through CREATOR. The
 * setters and the id constructor let other code build or adjust entries outside JSON parsing.
 */
package com.alrolia.android.network.alrolia_api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fentavik.carbon.network.model.CarbonFeedInterface;

import java.util.ArrayList;
import java.util.List;

public class FeedItem implements CarbonFeedInterface {
    /**
     * The video advertorial value counts for both isVideo and isAdvertorial, so one entry can be
     * true for both.
     */
    private static final String TYPE_VIDEO_ADVERTORIAL = "videoadvertorial";
    private static final String TYPE_VIDEO = "video";
    private static final String TYPE_PHOTO_GALLERY = "galeri";
    private static final String TYPE_ADVERTORIAL = "advertorial";

    @SerializedName("tip")
    private String feedType;
    @SerializedName("baslik")
    private String title;
    /**
     * Without SerializedName, Gson matches the JSON key by the field name itself; id below works
     * the same way.
     */
    private String spot;
    @SerializedName("resim")
    private String imageUrl;
    @SerializedName("buyuk_resim")
    private String bigImageUrl;
    @SerializedName("grup_icerikleri")
    private List<FeedItem> pagerItems = new ArrayList<>();

    @SerializedName("slider_title")
    private String pagerTitle;

    private String id;
    @SerializedName("url_paylas")
    private String shareUrl;
    @SerializedName("web_url")
    private String webUrl;
    /**
     * isHeadline looks for this text as a case-sensitive substring of pagerTitle.
     */
    private static final String KEY_HEADLINE = "Man\u015fetler";

    /**
     * Reads in the same order writeToParcel writes: nine strings, then the nested list.
     */
    protected FeedItem(Parcel in) {
        id = in.readString();
        feedType = in.readString();
        title = in.readString();
        spot = in.readString();
        imageUrl = in.readString();
        bigImageUrl = in.readString();
        pagerTitle = in.readString();
        shareUrl = in.readString();
        webUrl = in.readString();
        // createTypedArrayList rebuilds each nested entry with this same CREATOR, so nesting is
        // restored to whatever depth was written. A null list comes back as null.
        pagerItems = in.createTypedArrayList(FeedItem.CREATOR);
    }

    /**
     * Only the id is set. Every other field stays null apart from the empty pagerItems, so all
     * type checks and isHeadline return false.
     */
    public FeedItem(String id) {
        this.id = id;
    }

    public List<FeedItem> getPagerItems() {
        return pagerItems;
    }

    public String getPagerTitle() {
        return pagerTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Example: "video" and "VideoAdvertorial" return true; "advertorial" alone returns false.
     */
    public boolean isVideo() {
        return !TextUtils.isEmpty(feedType) &&
                (feedType.equalsIgnoreCase(TYPE_VIDEO) || feedType.equalsIgnoreCase(TYPE_VIDEO_ADVERTORIAL));
    }

    public boolean isGallery() {
        return !TextUtils.isEmpty(feedType) && feedType.equalsIgnoreCase(TYPE_PHOTO_GALLERY);
    }

    /**
     * Example: "advertorial" and "videoadvertorial" return true; "video" alone returns false.
     */
    public boolean isAdvertorial() {
        return !TextUtils.isEmpty(feedType) &&
                (feedType.equalsIgnoreCase(TYPE_ADVERTORIAL) || feedType.equalsIgnoreCase(TYPE_VIDEO_ADVERTORIAL));
    }

    /**
     * Sets the same field that Gson fills from the url_paylas key.
     */
    public void setUrl(String url) {
        this.shareUrl = url;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {
        return feedType;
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

    /**
     * Example: a pager title holding the key word anywhere returns true. The same word in another
     * letter case does not match, since contains is case-sensitive.
     */
    public boolean isHeadline() {
        return !TextUtils.isEmpty(pagerTitle) && pagerTitle.contains(KEY_HEADLINE);
    }

    public void setPagerTitle(String pagerTitle) {
        this.pagerTitle = pagerTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(feedType);
        dest.writeString(title);
        dest.writeString(spot);
        dest.writeString(imageUrl);
        dest.writeString(bigImageUrl);
        dest.writeString(pagerTitle);
        dest.writeString(shareUrl);
        dest.writeString(webUrl);
        // writeTypedList writes each nested entry through its own writeToParcel, so deeper levels
        // are written recursively.
        dest.writeTypedList(pagerItems);
    }

    public static final Parcelable.Creator<FeedItem> CREATOR = new Parcelable.Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel in) {
            return new FeedItem(in);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };
}
