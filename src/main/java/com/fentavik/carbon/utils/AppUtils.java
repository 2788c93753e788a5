/*
 * Builds an app label-and-version string from package data, and restarts the app by scheduling its
 * launch intent with AlarmManager and then ending the process.
 */
package com.fentavik.carbon.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class AppUtils
{
    private AppUtils()
    {
        // Hidden constructor
    }

    public static String getAppInfo(Context context)
    {
        // join skips empty parts: label "News" with version "1.2" gives "News_1.2", while an empty
        // version gives just "News".
        return CarbonTextUtils.join("_", getAppName(context), getAppVersion(context));
    }

    public static String getAppVersion(Context context)
    {
        // Stays "" when the package lookup fails.
        String versionName = "";
        try
        {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    private static String getAppName(Context context)
    {
        return context.getString(context.getApplicationInfo().labelRes);
    }

    public static void restart(Activity activity, int delay)
    {
        Context context = activity.getBaseContext();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int requestCode = 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // delay is in milliseconds, and RTC does not wake the device. The alarm must be set before
        // System.exit, because the process ends there and only the pending launch intent brings
        // the app back.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, pendingIntent);
        System.exit(2);
    }
}
