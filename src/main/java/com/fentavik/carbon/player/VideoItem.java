/*
 * Pairs a video stream URL with its optional ad container and gives null-safe access to the
 * publisher tag of each ad break.
 */
package com.fentavik.carbon.player;

import android.support.annotation.Nullable;

import com.fentavik.carbon.seamless.network.model.VideoAdContainer;

/**
 * Represents the video item
 */
public class VideoItem {

    private final String videoUrl;
    private final VideoAdContainer videoAdContainer;

    public VideoItem(String videoUrl, VideoAdContainer videoAdContainer) {
        this.videoUrl = videoUrl;
        this.videoAdContainer = videoAdContainer;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public VideoAdContainer getVideoAdContainer() {
        return videoAdContainer;
    }

    /**
     * Returns null when there is no ad container or it has no pre-roll, so callers can treat null
     * as meaning no pre-roll ad.
     */
    @Nullable
    public String getPreRollPublisherTag() {
        return videoAdContainer != null && videoAdContainer.getPreRoll() != null ?
                videoAdContainer.getPreRoll().getPublisherTag() : null;
    }

    /**
     * Uses the same null handling as the pre-roll getter, applied to the mid-roll entry.
     */
    @Nullable
    public String getMidRollPublisherTag() {
        return videoAdContainer != null && videoAdContainer.getMidRoll() != null ?
                videoAdContainer.getMidRoll().getPublisherTag() : null;
    }

    /**
     * Uses the same null handling again, applied to the post-roll entry.
     */
    @Nullable
    public String getPostRollPublisherTag() {
        return videoAdContainer != null && videoAdContainer.getPostRoll() != null ?
                videoAdContainer.getPostRoll().getPublisherTag() : null;
    }
}
