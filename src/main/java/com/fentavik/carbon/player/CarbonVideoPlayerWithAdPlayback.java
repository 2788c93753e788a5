package com.fentavik.carbon.player;

import android.text.TextUtils;
import android.view.View;

import com.fentavik.carbon.event.AdTappedEvent;

import de.greenrobot.event.EventBus;

/**
 * Plays video ads and the content on the same {@link CarbonVideoPlayer}. Before an ad starts the
 * content position is saved, and the content goes on from there after the ad. While an ad is
 * shown the default controls are off and a tap on the ad posts an {@link AdTappedEvent}.
 */
public class CarbonVideoPlayerWithAdPlayback {

    private final CarbonVideoPlayer carbonVideoPlayer;
    /**
     * Covers the video while an ad is shown and takes the taps on it.
     */
    private final View adOverlay;

    private String contentVideoUrl;
    private int savedContentPosition;
    private boolean adDisplayed;
    private String clickThroughUrl;

    CarbonVideoPlayerWithAdPlayback(CarbonVideoPlayer carbonVideoPlayer, View adOverlay) {
        this.carbonVideoPlayer = carbonVideoPlayer;
        this.adOverlay = adOverlay;

        adOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An ad without a click-through URL ignores taps.
                if (adDisplayed && !TextUtils.isEmpty(clickThroughUrl)) {
                    EventBus.getDefault().post(new AdTappedEvent(clickThroughUrl));
                }
            }
        });
    }

    public CarbonVideoPlayer getCarbonVideoPlayer() {
        return carbonVideoPlayer;
    }

    boolean isAdDisplayed() {
        return adDisplayed;
    }

    void setContentVideoUrl(String contentVideoUrl) {
        this.contentVideoUrl = contentVideoUrl;
        savedContentPosition = 0;
    }

    /**
     * Plays the content from its start.
     */
    void playContent() {
        carbonVideoPlayer.setVideoPath(contentVideoUrl);
        carbonVideoPlayer.play();
    }

    /**
     * Saves the content position, then plays the ad media in place of the content.
     */
    void playAd(String mediaFileUrl, String clickThroughUrl) {
        if (!adDisplayed) {
            savedContentPosition = (int) carbonVideoPlayer.getCurrentPosition();
        }
        this.clickThroughUrl = clickThroughUrl;
        adDisplayed = true;
        adOverlay.setVisibility(View.VISIBLE);
        carbonVideoPlayer.setDefaultControlsEnabled(false);
        carbonVideoPlayer.setVideoPath(mediaFileUrl);
        carbonVideoPlayer.play();
    }

    /**
     * Puts the content back at the saved position. After a post-roll there is nothing left to
     * play, so the content is only loaded there and waits for the user.
     */
    void resumeContentAfterAd(boolean play) {
        adDisplayed = false;
        clickThroughUrl = null;
        adOverlay.setVisibility(View.GONE);
        carbonVideoPlayer.setDefaultControlsEnabled(true);
        carbonVideoPlayer.setVideoPath(contentVideoUrl);
        carbonVideoPlayer.seekTo(savedContentPosition);
        if (play) {
            carbonVideoPlayer.play();
        }
    }
}
