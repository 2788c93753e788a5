/*
 * Connects the framework's notification-open handling to this app's Push model: it names Push as
 * the payload class and opens MainActivity with that push.
 */
package com.alrolia.android.receiver;

import android.content.Context;
import android.content.Intent;

import com.alrolia.android.activity.MainActivity;
import com.alrolia.android.network.alrolia_api.model.Push;
import com.fentavik.carbon.push.CarbonNotificationOpenedHandler;

public class AlroliaNotificationOpenedHandler extends CarbonNotificationOpenedHandler<Push> {

    public AlroliaNotificationOpenedHandler(Context context) {
        super(context);
    }

    @Override
    protected Class<Push> getPushInterfaceClass() {
        return Push.class;
    }

    @Override
    protected void openMainActivity(Context context, Push push) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        MainActivity.start(context, push, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

}
