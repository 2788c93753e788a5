package com.fentavik.carbon.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils
{
    private DeviceUtils()
    {
        // Hidden constructor
    }

    /**
     * True for large and extra-large screens (at least about 7 inches).
     */
    public static boolean isTablet(Context context)
    {
        int screenLayoutSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
