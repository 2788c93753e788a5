package com.fentavik.carbon.player;

import com.devbrackets.android.exomedia.listener.ExoPlayerListener;

/**
 * Helper interface to abstract the video player
 */
public interface CarbonVideoPlayer {

    /**
     * Starts or resumes the video playback
     */
    void play();

    /**
     * Pauses the video playback
     */
    void pause();

    /**
     * Stops the video playback completely
     */
    void stopPlayback();

    /**
     * Removes the player callbacks
     */
    void removePlayerCallbacks();

    /**
     * Seeks the video player to the indicated video position
     *
     * @param milliSeconds The position in milliseconds to seek to
     */
    void seekTo(int milliSeconds);

    /**
     * Sets the video src streaming url
     */
    void setVideoPath(String url);

    /**
     * Sets whether the video is visible
     */
    void setVideoVisibility(boolean visible);

    /**
     * Get the current playback position
     *
     * @return The current position within the video
     */
    long getCurrentPosition();

    /**
     * Get the duration of the video
     *
     * @return The duration of the video
     */
    long getDuration();

    /**
     * Returns true if the media player is currently playing
     */
    boolean isPlaying();

    /**
     * Adds the specified exo player listener to the video view
     *
     * @param listener The exo player listener to add
     */
    void addExoPlayerListener(ExoPlayerListener listener);

    /**
     * Adds a callback to get notifications on the player state
     */
    void addPlayerCallback(PlayerCallback callback);

    /**
     * Sets whether the player should show the default controls
     *
     * @param defaultControlsEnabled True if the default controls should be shown
     */
    void setDefaultControlsEnabled(boolean defaultControlsEnabled);

    /**
     * Callback for changes of the player state.
     */
    interface PlayerCallback {

        /**
         * Delivered to callbacks added with addPlayerCallback. onResume is a separate event from
         * onPlay, so a handler that reacts to both must implement both.
         */
        void onPlay();

        void onPause();

        void onProgressChanged(int progress);

        void onCompleted();

        /**
         * No error detail is passed, so the cause is not available here.
         */
        void onError();

        void onResume();

    }

}
