package com.fentavik.carbon.utils;

import com.fentavik.carbon.core.CarbonApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends hits through the application's single Analytics tracker.
 */
public final class AnalyticsUtils
{
    private AnalyticsUtils()
    {
        // Hidden constructor
    }

    /**
     * The screen name stays set on the tracker, so later events are attributed to this screen.
     */
    public static void sendScreenView(String screenName)
    {
        Tracker tracker = CarbonApp.getInstance().getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendEvent(String category, String action)
    {
        CarbonApp.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }
}
