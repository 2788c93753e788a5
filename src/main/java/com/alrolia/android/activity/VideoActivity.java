/*
 * Plays a video described by a CarbonVideoConfig passed in the intent and reports counts to the
 * hits API. Each creation sends one view hit, each ad request event sends one hit, and the
 * VideoIzlenmeEvent handler sends at most one watch hit per activity instance.
 */
package com.alrolia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrolia.android.controller.HitsApiRequestController;
import com.alrolia.android.controller.LogController;
import com.fentavik.carbon.activity.CarbonVideoActivity;
import com.fentavik.carbon.config.CarbonVideoConfig;
import com.fentavik.carbon.event.AdRequestEvent;
import com.fentavik.carbon.event.VideoIzlenmeEvent;
import com.fentavik.carbon.utils.IntentUtils;

public class VideoActivity extends CarbonVideoActivity {

    /**
     * Guards the watch hit. It lives only in this instance and is not saved, so a recreated
     * activity starts at false and can send the hit again.
     */
    private boolean isSeenTriggered = false;

    public static void start(Context context, CarbonVideoConfig videoConfig) {
        LogController.debug("Tessaro", "->start() " + videoConfig.getVideoTime(), null);
        Intent intent = new Intent(context, VideoActivity.class);
        IntentUtils.putVideoConfigToIntent(intent, videoConfig);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent after super.onCreate on every creation, so recreating the activity counts another
        // view.
        HitsApiRequestController.requestHitsApi("androidHaberDetay", "goruntulenme");
    }

    /**
     * Each ad request event sends its own hit, without deduplication.
     */
    public void onEvent(AdRequestEvent adRequestEvent) {
        LogController.debug("Tessaro", "VideoActivity->adRequestEvent()", null);
        HitsApiRequestController.requestHitsApi("androidHaberDetay", "adRequest");
    }

    public void onEvent(VideoIzlenmeEvent videoIzlenmeEvent) {

        // Only the first event in this instance sends the hit; later ones are ignored.
        if(!isSeenTriggered) {
            isSeenTriggered = true;
            LogController.debug("Tessaro", "VideoActivity->videoIzlenmeEvent()", null);
            HitsApiRequestController.requestHitsApi("androidHaberDetay", "izlenme");
        }
    }
}
