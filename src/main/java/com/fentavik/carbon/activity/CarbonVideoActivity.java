/*
 * Plays one video full screen in landscape from a CarbonVideoConfig passed in the launch intent.
 * The video URL comes either from the config directly or from a subclass fetch that reports back
 * through onResponse, which rewrites each ad's publisher tag for this video, builds a VideoItem
 * and loads it into the video fragment. Live streams empty their mid-roll and post-roll tags and
 * use a fixed live ad config, while on-demand video fills in page URLs and a timestamp and sets
 * the mid-roll time from the video length. When streaming measurement is enabled and a subclass
 * supplies metadata, a streaming tag follows play, pause, resume and completion. Bus events open
 * ad click-throughs in a browser and load a fallback interstitial.
 */
package com.fentavik.carbon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.comscore.streaming.StreamingTag;
import com.fentavik.carbon.R;
import com.fentavik.carbon.config.CarbonVideoConfig;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.core.CarbonBaseActivity;
import com.fentavik.carbon.debugscreen.log.CLog;
import com.fentavik.carbon.event.AdTappedEvent;
import com.fentavik.carbon.event.ShowVideoFallbackInterstitialEvent;
import com.fentavik.carbon.player.CarbonVideoFragment;
import com.fentavik.carbon.player.CarbonVideoPlayer;
import com.fentavik.carbon.player.VideoItem;
import com.fentavik.carbon.seamless.config.AdConfig;
import com.fentavik.carbon.seamless.network.model.VideoAd;
import com.fentavik.carbon.seamless.network.model.VideoAdContainer;
import com.fentavik.carbon.seamless.utils.AdUtils;
import com.fentavik.carbon.seamless.utils.CustomKeyword;
import com.fentavik.carbon.seamless.utils.VideoAdUtils;
import com.fentavik.carbon.utils.AnalyticsUtils;
import com.fentavik.carbon.utils.BundleUtils;
import com.fentavik.carbon.utils.CarbonTextUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public abstract class CarbonVideoActivity extends CarbonBaseActivity {

    /**
     * Read from the launch extras in onCreate; later methods dereference it, so the extras must
     * carry video_config.
     */
    private CarbonVideoConfig videoConfig;

    /**
     * Null until onResponse looks it up; onBackPressed checks for that.
     */
    private CarbonVideoFragment videoFragment;

    /**
     * Cached by getAdConfig; onResponse passes this field to loadVideo, which works because
     * getAdConfig has filled it earlier in the same call.
     */
    private AdConfig adConfig;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_carbon_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoConfig = BundleUtils
                .getParcelableFromBundle(getIntent().getExtras(), "video_config");

        // With fetching on, the subclass must call onResponse itself; otherwise an empty config
        // URL means no video is loaded.
        if (isFetchVideoUrlEnabled()) {
            fetchVideoUrl();
        } else if (!TextUtils.isEmpty(videoConfig.getVideoUrl())) {
            onResponse(videoConfig.getVideoUrl());
        }

        // Sent in every case, before any video is loaded.
        sendScreenView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onResume() {
        super.onResume();

        // Hides status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while an ad plays; before the fragment is looked up, back works
        // normally.
        if (videoFragment == null || !videoFragment.isAdPlaying()) {
            super.onBackPressed();
        }
    }

    @Override
    protected int getDefaultScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    protected boolean isFetchVideoUrlEnabled() {
        return false;
    }

    protected void fetchVideoUrl() {
    }

    protected void onResponse(String videoUrl) {
        // Ads are rewritten in place before the VideoItem is built, so the item carries the edited
        // tags; a null container skips the loop and is passed on as is.
        VideoAdContainer videoAdContainer = VideoAdUtils.getVideoAdContainer(getAdConfig());

        if (videoAdContainer != null) {
            for (final VideoAd videoAd : videoAdContainer.getAds()) {
                if (videoAd != null) {
                    // On-demand: each tag gets the share URL as description and referrer, then a
                    // fresh timestamp, in that order.
                    if (!videoConfig.liveStream()) {
                        videoAd.setPublisherTag(
                                VideoAdUtils.replaceDescriptionUrl(videoAd.getPublisherTag(),
                                        videoConfig.getVideoShareUrl()));

                        videoAd.setPublisherTag(
                                VideoAdUtils.replaceReferrerUrl(videoAd.getPublisherTag(),
                                        videoConfig.getVideoShareUrl()));

                        videoAd.setPublisherTag(
                                VideoAdUtils.replaceTimestamp(videoAd.getPublisherTag()));

                        // Mid-roll period is derived by getDurationInSeconds from the video time
                        // and MIDROLL_PERCENTAGE.
                        if (videoAd.getIdentifier().equalsIgnoreCase(VideoAd.IDENTIFIER_MIDROLL)) {
                            videoAd.setPeriod(VideoAdUtils.getDurationInSeconds(videoConfig.getVideoTime(),
                                    AdConfig.MIDROLL_PERCENTAGE));
                        }
                    } else {
                        // Live: mid-roll and post-roll tags are emptied, so only the other ads
                        // keep a tag, filled in the same way as on-demand.
                        if (videoAd.getIdentifier().equalsIgnoreCase(VideoAd.IDENTIFIER_MIDROLL)
                                || videoAd.getIdentifier().equalsIgnoreCase(VideoAd.IDENTIFIER_POSTROLL)) {
                            videoAd.setPublisherTag("");
                        } else {
                            videoAd.setPublisherTag(
                                    VideoAdUtils.replaceDescriptionUrl(videoAd.getPublisherTag(),
                                            videoConfig.getVideoShareUrl()));

                            videoAd.setPublisherTag(
                                    VideoAdUtils.replaceReferrerUrl(videoAd.getPublisherTag(),
                                            videoConfig.getVideoShareUrl()));

                            videoAd.setPublisherTag(
                                    VideoAdUtils.replaceTimestamp(videoAd.getPublisherTag()));
                        }
                    }
                }
            }
        }

        VideoItem videoItem = new VideoItem(videoUrl, videoAdContainer);

        CLog.d(TAG, "PreRoll Publisher tag: " + videoItem.getPreRollPublisherTag());
        CLog.d(TAG, "MidRoll Publisher tag: " + videoItem.getMidRollPublisherTag());
        CLog.d(TAG, "PostRoll Publisher tag: " + videoItem.getPostRollPublisherTag());

        // Looked up from the layout by id; it must be a CarbonVideoFragment or the cast fails.
        videoFragment = (CarbonVideoFragment) getSupportFragmentManager()
                .findFragmentById(R.id.carbon_video_fragment);

        // Uses the adConfig field that getAdConfig filled at the start of this method.
        videoFragment.loadVideo(videoItem, adConfig);

        // Runs after loadVideo, so the player is taken from the fragment that has just received
        // the video.
        configureStreamingTag();
    }

    private void configureStreamingTag() {
        // getStreamingTagMetaData is called here and again on every playback callback; a subclass
        // returning null keeps tracking off.
        if (CarbonApp.getInstance().isComScoreEnabled()
                && getStreamingTagMetaData() != null) {

            CarbonVideoPlayer videoPlayer =
                    videoFragment.getCarbonVideoPlayerController()
                            .getCarbonVideoPlayerWithAdPlayback().getCarbonVideoPlayer();

            if (videoPlayer != null) {
                // One tag per load: pause and completion stop it, play and resume start a content
                // part with fresh metadata.
                final StreamingTag streamingTag = new StreamingTag();

                videoPlayer.addPlayerCallback(new CarbonVideoPlayer.PlayerCallback() {
                    @Override
                    public void onPlay() {
                        streamingTag.playVideoContentPart(getStreamingTagMetaData());
                    }

                    @Override
                    public void onPause() {
                        streamingTag.stop();
                    }

                    @Override
                    public void onResume() {
                        streamingTag.playVideoContentPart(getStreamingTagMetaData());
                    }

                    @Override
                    public void onCompleted() {
                        streamingTag.stop();
                    }

                    // Progress and errors are not reported to the tag.
                    @Override
                    public void onProgressChanged(int seconds) {
                    }

                    @Override
                    public void onError() {
                    }
                });

                // Starts measuring the current content part right away
                streamingTag.playVideoContentPart(getStreamingTagMetaData());
            }
        }
    }

    private void sendScreenView() {
        AnalyticsUtils.sendScreenView(getScreenName());
    }

    protected String getScreenName() {
        // Live streams use a fixed label; on-demand video uses the config's screen name.
        return videoConfig.liveStream() ? getString(R.string.carbon_seamless_live_stream)
                : videoConfig.getScreenName();
    }

    protected AdConfig getAdConfig() {
        // Live is reassigned on every call; the on-demand config is built once and reused, so
        // later changes to the content id or share URL are not picked up.
        if (videoConfig.liveStream()) {
            adConfig = AdConfig.LIVE_STREAM;
        } else {
            if (adConfig == null) {
                adConfig = AdConfig.builder(getSeamlessEntity())
                        .contentId(getContentId())
                        .contentUrl(videoConfig.getVideoShareUrl())
                        .build();
            }
        }

        return adConfig;
    }

    protected final CarbonVideoConfig getVideoConfig() {
        return videoConfig;
    }

    protected List<CustomKeyword> getCustomKeywords() {
        return null;
    }

    /**
     * Null by default, which keeps the streaming tag off; a subclass returning a map turns it on.
     */
    protected HashMap<String, String> getStreamingTagMetaData() {
        return null;
    }

    protected String getSeamlessEntity() {
        // On-demand entity joins the app's category hierarchy text and the video detail label with
        // a dash.
        return videoConfig.liveStream() ? getString(R.string.carbon_seamless_live_stream) :
                CarbonTextUtils.joinWithDash(CarbonApp.getInstance().getCategoryHierarchy()
                        .toString(), getString(R.string.carbon_seamless_video_detail));
    }

    /**
     * Null by default, so the on-demand ad config is built without a content id.
     */
    protected String getContentId() {
        return null;
    }

    public CarbonVideoFragment getVideoFragment() {
        return videoFragment;
    }

    public void onEvent(AdTappedEvent event) {
        // Hands the click-through URL to any app that handles VIEW intents; startActivity throws
        // if none does.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getClickThroughUrl()));
        startActivity(browserIntent);
    }

    public void onEvent(ShowVideoFallbackInterstitialEvent event) {
        // Loads the fallback interstitial with the same ad config as the video, live or on-demand.
        AdUtils.loadFallbackInterstitialAd(this, getAdConfig());
    }

}
