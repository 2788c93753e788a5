package com.fentavik.carbon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentavik.carbon.listener.ConnectionChangedListener;

/**
 * Reports connected for an active mobile or Wi-Fi network, and not connected for any other active
 * network type.
 */
public final class ConnectionBroadcastReceiver extends BroadcastReceiver {

    private ConnectionChangedListener connectionChangedListener;

    public ConnectionBroadcastReceiver(ConnectionChangedListener connectionChangedListener) {
        this.connectionChangedListener = connectionChangedListener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        NetworkInfo netInfo = getNetworkInfo(context);
        // With no active network nothing is reported, so this receiver never tells the listener
        // that all connectivity is gone.
        if (connectionChangedListener != null && netInfo != null) {
            if ((netInfo.getType() == ConnectivityManager.TYPE_MOBILE) ||
                    (netInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
                connectionChangedListener.onConnected(true);
            } else {
                connectionChangedListener.onConnected(false);
            }
        }
    }

    private NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo;
    }

}
