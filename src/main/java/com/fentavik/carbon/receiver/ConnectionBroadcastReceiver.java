package com.fentavik.carbon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentavik.carbon.listener.ConnectionChangedListener;

/**
 * Reports connected for an active mobile or Wi-Fi network, and not connected for any other active
 * network type or for none.
 */
public final class ConnectionBroadcastReceiver extends BroadcastReceiver {

    private ConnectionChangedListener connectionChangedListener;

    public ConnectionBroadcastReceiver(ConnectionChangedListener connectionChangedListener) {
        this.connectionChangedListener = connectionChangedListener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        NetworkInfo netInfo = getNetworkInfo(context);
        // With no active network the listener is told it is not connected.
        if (connectionChangedListener != null) {
            if (netInfo != null && ((netInfo.getType() == ConnectivityManager.TYPE_MOBILE) ||
                    (netInfo.getType() == ConnectivityManager.TYPE_WIFI))) {
                connectionChangedListener.onConnected(true);
            } else {
                connectionChangedListener.onConnected(false);
            }
        }
    }

    private NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

}
