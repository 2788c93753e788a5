/*
 * Forwards connectivity-change broadcasts to a listener as a connected flag. The static helpers
 * register the receiver for the connectivity action and unregister it, and each does nothing when
 * the context is null.
 */
package com.fentavik.carbon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public final class ConnectionChangeReceiver extends BroadcastReceiver {

    private ConnectionChangeListener connectionChangeListener;

    public ConnectionChangeReceiver(ConnectionChangeListener connectionChangeListener) {
        this.connectionChangeListener = connectionChangeListener;
    }

    public static void registerReceiver(Context context, ConnectionChangeReceiver receiver) {
        if (context != null) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unregisterReceiver(Context context, ConnectionChangeReceiver receiver) {
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean noConnectivity = false;

        if (connectionChangeListener != null) {
            // A missing EXTRA_NO_CONNECTIVITY extra counts as connected, so the listener gets true
            // unless the broadcast says that no network is left.
            noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            connectionChangeListener.onConnectionChanged(!noConnectivity);
        }
    }

    /**
     * Called once for each received broadcast, and only when a listener was given.
     */
    public interface ConnectionChangeListener {
        void onConnectionChanged(boolean isConnected);
    }

}
