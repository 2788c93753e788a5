package com.fentavik.carbon.player;

import android.text.TextUtils;
import android.util.Xml;

import com.fentavik.carbon.debugscreen.log.CLog;
import com.fentavik.carbon.event.AdRequestEvent;
import com.fentavik.carbon.event.ShowVideoFallbackInterstitialEvent;
import com.fentavik.carbon.event.VideoIzlenmeEvent;
import com.fentavik.carbon.seamless.config.AdConfig;
import com.fentavik.carbon.seamless.network.model.VideoAd;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a video item: the pre-roll before the content, the mid-roll once the content reaches the
 * mid-roll period (in seconds) and the post-roll after the content ends. Each ad tag with a value
 * is requested once, and every request posts an {@link AdRequestEvent}. The ad answer is read as
 * VAST: its first linear media file is played, and its click-through URL is kept for taps. A
 * request that fails, an answer without a media file and an ad that cannot be played post a
 * {@link ShowVideoFallbackInterstitialEvent}, and the content goes on. Each start of the content
 * posts a {@link VideoIzlenmeEvent}.
 */
public class CarbonVideoPlayerController {

    private static final String TAG = CarbonVideoPlayerController.class.getSimpleName();

    private final CarbonVideoPlayerWithAdPlayback carbonVideoPlayerWithAdPlayback;
    private final OkHttpClient httpClient = new OkHttpClient();

    private VideoItem videoItem;
    private AdConfig adConfig;
    private Subscription adSubscription;
    private boolean midRollRequested;
    private boolean postRollRequested;
    /**
     * Identifier of the ad shown or last requested, one of the VideoAd identifiers.
     */
    private String currentAdIdentifier;

    private final CarbonVideoPlayer.PlayerCallback playerCallback = new CarbonVideoPlayer.PlayerCallback() {
        @Override
        public void onPlay() {
            if (!carbonVideoPlayerWithAdPlayback.isAdDisplayed()) {
                EventBus.getDefault().post(new VideoIzlenmeEvent());
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onProgressChanged(int progress) {
            if (!carbonVideoPlayerWithAdPlayback.isAdDisplayed() && !midRollRequested
                    && !TextUtils.isEmpty(videoItem.getMidRollPublisherTag())
                    && progress >= videoItem.getVideoAdContainer().getMidRoll().getPeriod()) {
                midRollRequested = true;
                requestAd(videoItem.getMidRollPublisherTag(), VideoAd.IDENTIFIER_MIDROLL);
            }
        }

        @Override
        public void onCompleted() {
            if (carbonVideoPlayerWithAdPlayback.isAdDisplayed()) {
                onAdEnded();
            } else if (!postRollRequested && !TextUtils.isEmpty(videoItem.getPostRollPublisherTag())) {
                postRollRequested = true;
                requestAd(videoItem.getPostRollPublisherTag(), VideoAd.IDENTIFIER_POSTROLL);
            }
        }

        @Override
        public void onError() {
            if (carbonVideoPlayerWithAdPlayback.isAdDisplayed()) {
                EventBus.getDefault().post(new ShowVideoFallbackInterstitialEvent());
                onAdEnded();
            }
        }

        @Override
        public void onResume() {
        }
    };

    CarbonVideoPlayerController(CarbonVideoPlayerWithAdPlayback carbonVideoPlayerWithAdPlayback) {
        this.carbonVideoPlayerWithAdPlayback = carbonVideoPlayerWithAdPlayback;
        carbonVideoPlayerWithAdPlayback.getCarbonVideoPlayer().addPlayerCallback(playerCallback);
    }

    public CarbonVideoPlayerWithAdPlayback getCarbonVideoPlayerWithAdPlayback() {
        return carbonVideoPlayerWithAdPlayback;
    }

    /**
     * Takes the item to play; nothing plays until startVideo.
     */
    void loadVideo(VideoItem videoItem, AdConfig adConfig) {
        this.videoItem = videoItem;
        this.adConfig = adConfig;
        midRollRequested = false;
        postRollRequested = false;
        carbonVideoPlayerWithAdPlayback.setContentVideoUrl(videoItem.getVideoUrl());
    }

    /**
     * Asks for the pre-roll, or plays the content at once when there is none.
     */
    void startVideo() {
        if (!TextUtils.isEmpty(videoItem.getPreRollPublisherTag())) {
            requestAd(videoItem.getPreRollPublisherTag(), VideoAd.IDENTIFIER_PREROLL);
        } else {
            carbonVideoPlayerWithAdPlayback.playContent();
        }
    }

    boolean isAdPlaying() {
        return carbonVideoPlayerWithAdPlayback.isAdDisplayed();
    }

    /**
     * Drops a pending ad answer and stops the player.
     */
    void destroy() {
        if (adSubscription != null) {
            adSubscription.unsubscribe();
        }
        carbonVideoPlayerWithAdPlayback.getCarbonVideoPlayer().stopPlayback();
    }

    private void requestAd(final String adTag, final String identifier) {
        currentAdIdentifier = identifier;
        EventBus.getDefault().post(new AdRequestEvent());
        CLog.d(TAG, "Requested " + identifier + " video ad: " + adTag + " with adConfig: [" + adConfig + "]");

        if (adSubscription != null) {
            adSubscription.unsubscribe();
        }
        adSubscription = Observable.fromCallable(new Callable<VastAd>() {
            @Override
            public VastAd call() throws Exception {
                return loadVastAd(adTag);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VastAd>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        CLog.e(TAG, "Video ad failed: " + error);
                        EventBus.getDefault().post(new ShowVideoFallbackInterstitialEvent());
                        // Only a failed pre-roll holds the content back; after a mid- or post-roll
                        // the content is already where it should be.
                        if (VideoAd.IDENTIFIER_PREROLL.equals(identifier)) {
                            carbonVideoPlayerWithAdPlayback.playContent();
                        }
                    }

                    @Override
                    public void onNext(VastAd vastAd) {
                        carbonVideoPlayerWithAdPlayback.playAd(vastAd.mediaFileUrl, vastAd.clickThroughUrl);
                    }
                });
    }

    private void onAdEnded() {
        carbonVideoPlayerWithAdPlayback.resumeContentAfterAd(!VideoAd.IDENTIFIER_POSTROLL.equals(currentAdIdentifier));
    }

    private VastAd loadVastAd(String adTag) throws IOException, XmlPullParserException {
        Response response = httpClient.newCall(new Request.Builder().url(adTag).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("Video ad request answered " + response.code());
            }
            return VastAd.parse(response.body().string());
        } finally {
            response.close();
        }
    }

    /**
     * The parts of a VAST answer the player uses.
     */
    private static final class VastAd {

        private final String mediaFileUrl;
        private final String clickThroughUrl;

        private VastAd(String mediaFileUrl, String clickThroughUrl) {
            this.mediaFileUrl = mediaFileUrl;
            this.clickThroughUrl = clickThroughUrl;
        }

        /**
         * Takes the first MP4 media file, else the first media file, and the first click-through
         * URL. Throws when there is no media file, for example for an empty answer or a wrapper.
         */
        private static VastAd parse(String vast) throws IOException, XmlPullParserException {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(vast));

            String firstMediaFileUrl = null;
            String mp4MediaFileUrl = null;
            String clickThroughUrl = null;

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("MediaFile".equals(parser.getName())) {
                        final String type = parser.getAttributeValue(null, "type");
                        final String url = parser.nextText().trim();
                        if (firstMediaFileUrl == null) {
                            firstMediaFileUrl = url;
                        }
                        if (mp4MediaFileUrl == null && "video/mp4".equals(type)) {
                            mp4MediaFileUrl = url;
                        }
                    } else if ("ClickThrough".equals(parser.getName()) && clickThroughUrl == null) {
                        clickThroughUrl = parser.nextText().trim();
                    }
                }
                eventType = parser.next();
            }

            final String mediaFileUrl = mp4MediaFileUrl != null ? mp4MediaFileUrl : firstMediaFileUrl;
            if (TextUtils.isEmpty(mediaFileUrl)) {
                throw new IOException("Video ad answer has no media file");
            }
            return new VastAd(mediaFileUrl, clickThroughUrl);
        }
    }
}
