/*
 * Holds the settings for playing one video as an immutable value: a URL, an optional share URL, a
 * screen name, a live-stream flag and a time string. Instances come from Builder, which needs the
 * video URL up front and takes the rest through chained setters, or from a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel stores values by position, not by name.
 */
package com.fentavik.carbon.config;

import android.os.Parcel;
import android.os.Parcelable;

public final class CarbonVideoConfig implements Parcelable {

    /**
     * Required by Parcelable; Android uses it to rebuild instances, and arrays of them, from a
     * Parcel written by writeToParcel.
     */
    public static final Creator<CarbonVideoConfig> CREATOR = new Creator<CarbonVideoConfig>() {
        @Override
        public CarbonVideoConfig createFromParcel(Parcel in) {
            return new CarbonVideoConfig(in);
        }

        @Override
        public CarbonVideoConfig[] newArray(int size) {
            return new CarbonVideoConfig[size];
        }
    };

    private final String videoUrl;
    private final String videoShareUrl;
    private final String screenName;
    private final boolean liveStream;
    private final String videoTime;

    public static Builder builder(String videoUrl) {
        return new Builder(videoUrl);
    }

    /**
     * Copies the builder's current values, so later setter calls on the same Builder do not change
     * an instance already built; any field never set stays null, or false for liveStream.
     */
    private CarbonVideoConfig(Builder builder) {
        videoUrl = builder.videoUrl;
        videoShareUrl = builder.videoShareUrl;
        screenName = builder.screenName;
        liveStream = builder.liveStream;
        videoTime = builder.videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getVideoShareUrl() {
        return videoShareUrl;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean liveStream() {
        return liveStream;
    }

    public static final class Builder {

        private String videoUrl;
        private String videoShareUrl;
        private String videoTime;
        private String screenName;
        private boolean liveStream;

        public Builder(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public Builder videoShareUrl(String videoShareUrl) {
            this.videoShareUrl = videoShareUrl;
            return this;
        }

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public Builder liveStream(boolean liveStream) {
            this.liveStream = liveStream;
            return this;
        }

        public Builder videoTime(String videoTime) {
            this.videoTime = videoTime;
            return this;
        }

        public CarbonVideoConfig build() {
            return new CarbonVideoConfig(this);
        }
    }

    protected CarbonVideoConfig(Parcel in) {
        videoUrl = in.readString();
        videoShareUrl = in.readString();
        screenName = in.readString();
        // The flag travels as one byte: true is written as 0x01, and any non-zero byte reads back
        // as true.
        liveStream = in.readByte() != 0x00;
        videoTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
        dest.writeString(videoShareUrl);
        dest.writeString(screenName);
        dest.writeByte((byte) (liveStream ? 0x01 : 0x00));
        dest.writeString(videoTime);
    }
}
