/*
 * Removes a global layout listener from a view's tree observer, picking the method by the running
 * Android release, so callers can drop the listener without checking the release themselves.
 */
package com.fentavik.carbon.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public final class CompatUtils
{
    private CompatUtils()
    {
        // Hidden constructor
    }

    /**
     * removeOnGlobalLayoutListener exists from API 16; older releases only know the misspelled
     * removeGlobalOnLayoutListener.
     */
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
        else
        {
            // Both branches remove the same listener object, so it must be the instance that was
            // added earlier.
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }
}
