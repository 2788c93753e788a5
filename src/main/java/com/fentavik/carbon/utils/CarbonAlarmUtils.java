/*
 * Schedules and cancels a broadcast alarm aimed at a given receiver class a number of minutes from
 * now, with the name and request code added as intent extras. cancelAlarm rebuilds the same intent
 * so that the system can find the matching PendingIntent.
 */
package com.fentavik.carbon.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public final class CarbonAlarmUtils
{
    private static final String KEY_NAME = "name";
    private static final String KEY_REQUEST_CODE = "code";

    private CarbonAlarmUtils()
    {
        // Hidden constructor
    }

    public static void startAlarm(Context context, Class receiver, String name, int delay, int requestCode)
    {
        Calendar calendar = Calendar.getInstance();
        // delay is in minutes: a delay of 15 at 10:00 fires at 10:15 wall-clock time, and
        // RTC_WAKEUP wakes the device for it.
        calendar.add(Calendar.MINUTE, delay);
        long timeInMillis = calendar.getTimeInMillis();
        Intent intent = createIntent(context, receiver, name, requestCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
    }

    public static void cancelAlarm(Context context, Class receiver, String name, int requestCode)
    {
        Intent intent = createIntent(context, receiver, name, requestCode);
        // PendingIntent matching ignores extras, so cancelling depends on the receiver class and
        // requestCode being the same as in startAlarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    private static Intent createIntent(Context context, Class receiver, String name, int requestCode)
    {
        Intent intent = new Intent(context, receiver);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        return intent;
    }
}
