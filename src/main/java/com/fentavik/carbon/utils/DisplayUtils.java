package com.fentavik.carbon.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils
{
    private DisplayUtils()
    {
        // Hidden constructor
    }

    /**
     * Rounds to the nearest pixel. For example, 250 dp at density 2.0 gives 500 px.
     */
    public static int dpToPx(Context context, int dp)
    {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The screen width in dp, the unit of ad sizes, so the two can be compared directly. For
     * example, 1080 px at density 3.0 gives 360.
     */
    public static int getScreenWidth(Context context)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(displayMetrics.widthPixels / displayMetrics.density);
    }
}
