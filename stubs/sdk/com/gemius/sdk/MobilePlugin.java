package com.gemius.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Gemius audience service (com.gemius.sdk.MobilePlugin), which the app starts
 * with the identifier in the "GemiusIdentifier" extra. It sends nothing anywhere: it keeps the last
 * identifier it was started with.
 */
public class MobilePlugin extends Service {

    private String identifier;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        identifier = intent.getStringExtra("GemiusIdentifier");
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
