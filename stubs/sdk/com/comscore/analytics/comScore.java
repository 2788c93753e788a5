package com.comscore.analytics;

import android.content.Context;

/**
 * Stand-in for the legacy static comScore analytics API (com.comscore.analytics.comScore), with
 * only the members the app calls. It sends nothing anywhere: it keeps the values it is given and
 * counts foreground transitions.
 */
public final class comScore {

    private static Context appContext;
    private static String customerC2;
    private static String publisherSecret;
    private static String appName;
    private static int foregroundCount;

    private comScore() {
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void setCustomerC2(String c2) {
        customerC2 = c2;
    }

    public static void setPublisherSecret(String secret) {
        publisherSecret = secret;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    /**
     * Each call pairs with one onExitForeground; the count is the number of visible activities.
     */
    public static void onEnterForeground() {
        foregroundCount++;
    }

    public static void onExitForeground() {
        foregroundCount--;
    }
}
