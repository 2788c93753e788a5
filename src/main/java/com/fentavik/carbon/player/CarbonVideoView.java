package com.fentavik.carbon.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.listener.ExoPlayerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link CarbonVideoPlayer} over the platform's {@link VideoView}. A spinner shows from
 * setVideoPath until the video is prepared. While the video plays, the callbacks hear its position
 * once a second.
 */
public class CarbonVideoView extends FrameLayout implements CarbonVideoPlayer {

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final List<PlayerCallback> playerCallbacks = new ArrayList<>();
    private final Handler progressHandler = new Handler();
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            notifyProgressChanged();
            progressHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private VideoView videoView;
    private ProgressBar progressBar;
    private MediaController mediaController;

    /**
     * True once playback has started for the current path, so a later start is reported as a
     * resume. Cleared by setVideoPath, stopPlayback and completion.
     */
    private boolean started;

    public CarbonVideoView(Context context) {
        super(context);
        init();
    }

    public CarbonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarbonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The video keeps its aspect ratio and is centred; the rest stays this view's background.
        videoView = new PlatformVideoView(getContext());
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopProgressUpdates();
                started = false;
                for (PlayerCallback playerCallback : new ArrayList<>(playerCallbacks)) {
                    playerCallback.onCompleted();
                }
            }
        });
        // Returning true keeps VideoView from showing its own error dialog; the callbacks decide.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                progressBar.setVisibility(View.GONE);
                stopProgressUpdates();
                started = false;
                for (PlayerCallback playerCallback : new ArrayList<>(playerCallbacks)) {
                    playerCallback.onError();
                }
                return true;
            }
        });

        mediaController = new MediaController(getContext());
        setDefaultControlsEnabled(true);
    }

    @Override
    public void play() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void stopPlayback() {
        stopProgressUpdates();
        started = false;
        progressBar.setVisibility(View.GONE);
        videoView.stopPlayback();
    }

    @Override
    public void removePlayerCallbacks() {
        playerCallbacks.clear();
    }

    @Override
    public void seekTo(int milliSeconds) {
        videoView.seekTo(milliSeconds);
    }

    @Override
    public void setVideoPath(String url) {
        stopProgressUpdates();
        started = false;
        progressBar.setVisibility(View.VISIBLE);
        videoView.setVideoPath(url);
    }

    @Override
    public void setVideoVisibility(boolean visible) {
        videoView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * The platform player has no ExoPlayer states to report, so the listener is not kept.
     */
    @Override
    public void addExoPlayerListener(ExoPlayerListener listener) {
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        playerCallbacks.add(callback);
    }

    /**
     * The default controls are the platform MediaController, shown when the video is touched.
     */
    @Override
    public void setDefaultControlsEnabled(boolean defaultControlsEnabled) {
        videoView.setMediaController(defaultControlsEnabled ? mediaController : null);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopProgressUpdates();
        super.onDetachedFromWindow();
    }

    private void startProgressUpdates() {
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, PROGRESS_INTERVAL_MS);
    }

    private void stopProgressUpdates() {
        progressHandler.removeCallbacks(progressRunnable);
    }

    private void notifyProgressChanged() {
        final int seconds = videoView.getCurrentPosition() / 1000;
        for (PlayerCallback playerCallback : new ArrayList<>(playerCallbacks)) {
            playerCallback.onProgressChanged(seconds);
        }
    }

    /**
     * Reports starts and pauses to the callbacks, whether they come from this player's methods or
     * from the MediaController, which calls the VideoView directly.
     */
    private final class PlatformVideoView extends VideoView {

        PlatformVideoView(Context context) {
            super(context);
        }

        @Override
        public void start() {
            // A start while already playing the current path reports nothing.
            if (started && isPlaying()) {
                return;
            }
            final boolean resumed = started;
            super.start();
            started = true;
            startProgressUpdates();
            for (PlayerCallback playerCallback : new ArrayList<>(playerCallbacks)) {
                if (resumed) {
                    playerCallback.onResume();
                } else {
                    playerCallback.onPlay();
                }
            }
        }

        @Override
        public void pause() {
            final boolean wasPlaying = isPlaying();
            super.pause();
            stopProgressUpdates();
            if (wasPlaying) {
                for (PlayerCallback playerCallback : new ArrayList<>(playerCallbacks)) {
                    playerCallback.onPause();
                }
            }
        }
    }
}
