/*
 * Turns an alarm broadcast into a reminder notification. The notification is titled with the app
 * label, and its text is the intent's name extra followed by a description that the subclass
 * supplies. Tapping it opens the subclass's intent. Afterwards the stored reminder entry, keyed by
 * the name plus the request code, is deleted. Intents without a name extra are ignored.
 */
package com.fentavik.carbon.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.orhanobut.hawk.Hawk;

public abstract class CarbonAlarmReceiver extends BroadcastReceiver {

    /**
     * Used when the intent has no code extra, so a reminder named "pill" gets the deletion key
     * "pill-1".
     */
    private static final int DEFAULT_REQUEST_CODE = -1;

    private static final String KEY_REQUEST_CODE = "code";
    private static final String KEY_NAME = "name";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if it is a valid call
        if (intent.hasExtra(KEY_NAME)) {
            String name = intent.getStringExtra(KEY_NAME);
            int requestCode = intent.getIntExtra(KEY_REQUEST_CODE, DEFAULT_REQUEST_CODE);

            // Send the notification
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallNotificationIconResId())
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentTitle(context.getString(context.getApplicationInfo().labelRes))
                            .setContentText(name + " " + context.getString(getReminderDescriptionResId()));

            Intent notificationIntent = createNotificationIntent(context);
            // With CLEAR_TOP and SINGLE_TOP together, an existing instance of the target activity
            // is brought to the top and reused instead of a new one being stacked.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setAutoCancel(true);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // With the fixed id 1, each new reminder replaces the one still shown instead of
            // adding another notification.
            mNotificationManager.notify(1, mBuilder.build());

            // Delete reminder data
            Hawk.delete(name + requestCode);
        }
    }

    protected abstract int getReminderDescriptionResId();

    protected abstract int getSmallNotificationIconResId();

    protected abstract Intent createNotificationIntent(Context context);
}
