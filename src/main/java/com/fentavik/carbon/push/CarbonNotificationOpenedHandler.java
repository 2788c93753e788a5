package com.fentavik.carbon.push;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.fentavik.carbon.network.model.CarbonPushInterface;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Set this handler on the OneSignal builder
 * in order to know what to do when a notification is opened.
 */
public abstract class CarbonNotificationOpenedHandler<P extends CarbonPushInterface>
        implements OneSignal.NotificationOpenedHandler {

    private final Context context;
    private final Gson gson;

    public CarbonNotificationOpenedHandler(Context context) {
        this.context = context;
        this.gson = new Gson();
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // Get custom datas from notification
        JSONObject data = result.notification.payload.additionalData;
        // A notification without additional data only opens the app's launch activity. Only
        // payloads that carry data are parsed.
        if (data == null) {
            // Start the launcher activity
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            context.startActivity(launchIntent);
        } else {
            // Parse the push data and let the subclass open the right screen
            P push = gson.fromJson(data.toString(), getPushInterfaceClass());

            // Gson maps the payload's JSON keys onto fields of the class from
            // getPushInterfaceClass(), so field names must match the keys.
            openMainActivity(context, push);
        }
    }

    protected abstract void openMainActivity(Context context, P pushInterface);

    /**
     * Decides which type the notification data is parsed into.
     */
    protected abstract Class<P> getPushInterfaceClass();

}
