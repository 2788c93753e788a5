package com.comscore.analytics;

import android.content.Context;

/**
 * Stand-in for the legacy static comScore analytics API (com.comscore.analytics.comScore), with
 * only the members the app calls. It sends nothing anywhere.
 */
public final class comScore {

    private comScore() {
    }

    public static void setAppContext(Context context) {
    }

    public static void setCustomerC2(String c2) {
    }

    public static void setPublisherSecret(String secret) {
    }

    public static void setAppName(String name) {
    }

    public static void onEnterForeground() {
    }

    public static void onExitForeground() {
    }
}
