package com.fentavik.carbon.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.carbon.R;
import com.fentavik.carbon.seamless.config.AdConfig;

/**
 * Video player screen part, declared in the video activity's layout. A loaded video starts once
 * this fragment is resumed, when the host activity is already registered for the player events.
 * Playback pauses with the fragment and goes on from the same position when it resumes.
 */
public class CarbonVideoFragment extends Fragment {

    private CarbonVideoPlayerController carbonVideoPlayerController;

    /**
     * Set when loadVideo runs before the fragment is resumed.
     */
    private boolean videoStartPending;
    private boolean pausedByLifecycle;
    private boolean playingBeforePause;
    private long positionBeforePause;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carbon_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CarbonVideoView carbonVideoView = (CarbonVideoView) view.findViewById(R.id.carbon_video_player);
        View adOverlay = view.findViewById(R.id.carbon_video_ad_overlay);
        carbonVideoPlayerController = new CarbonVideoPlayerController(
                new CarbonVideoPlayerWithAdPlayback(carbonVideoView, adOverlay));
    }

    @Override
    public void onResume() {
        super.onResume();
        CarbonVideoPlayer carbonVideoPlayer = getCarbonVideoPlayer();
        if (videoStartPending) {
            videoStartPending = false;
            carbonVideoPlayerController.startVideo();
        } else if (pausedByLifecycle) {
            // The platform player may lose its position while the screen is hidden.
            carbonVideoPlayer.seekTo((int) positionBeforePause);
            if (playingBeforePause) {
                carbonVideoPlayer.play();
            }
        }
        pausedByLifecycle = false;
    }

    @Override
    public void onPause() {
        CarbonVideoPlayer carbonVideoPlayer = getCarbonVideoPlayer();
        pausedByLifecycle = true;
        playingBeforePause = carbonVideoPlayer.isPlaying();
        positionBeforePause = carbonVideoPlayer.getCurrentPosition();
        carbonVideoPlayer.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        carbonVideoPlayerController.destroy();
        super.onDestroyView();
    }

    /**
     * The item's ad tags may all be empty, and its ad container may be null: then only the content
     * plays.
     */
    public void loadVideo(VideoItem videoItem, AdConfig adConfig) {
        carbonVideoPlayerController.loadVideo(videoItem, adConfig);
        if (isResumed()) {
            carbonVideoPlayerController.startVideo();
        } else {
            videoStartPending = true;
        }
    }

    public boolean isAdPlaying() {
        return carbonVideoPlayerController.isAdPlaying();
    }

    public CarbonVideoPlayerController getCarbonVideoPlayerController() {
        return carbonVideoPlayerController;
    }

    private CarbonVideoPlayer getCarbonVideoPlayer() {
        return carbonVideoPlayerController.getCarbonVideoPlayerWithAdPlayback().getCarbonVideoPlayer();
    }
}
