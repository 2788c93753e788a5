package com.fentavik.carbon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and single-permission requests. Below API 23 every permission from the
 * manifest counts as granted.
 */
public final class PermissionUtils
{
    private PermissionUtils()
    {
        // Hidden constructor
    }

    public static boolean isPermissionGranted(Context context, String permission)
    {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissions(Activity activity, String permission, int requestCode)
    {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Requested through the fragment, so the result arrives in the fragment's own
     * onRequestPermissionsResult.
     */
    public static void requestPermissions(Fragment fragment, String permission, int requestCode)
    {
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }
}
