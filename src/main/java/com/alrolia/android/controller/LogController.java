package com.alrolia.android.controller;

import android.util.Log;

/**
 * Debug logging for the app's own classes; the throwable may be null.
 */
public final class LogController {

    private LogController() {
        // Hidden constructor
    }

    public static void debug(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }
}
