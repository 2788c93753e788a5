package com.gemius.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Gemius audience service (com.gemius.sdk.MobilePlugin), which the app starts
 * with the identifier in the "GemiusIdentifier" extra. It sends nothing anywhere.
 */
public class MobilePlugin extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
