package com.fentavik.carbon.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.fentavik.carbon.R;

/**
 * Utility class for Theme Helpers
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * Generate tinted drawable with {@param drawableResId} and {@param tintedColorResId}
     *
     * @param context           the context.
     * @param drawableResId     the drawable resource id.
     * @param tintedColorResId  the tinted color resource id.
     * @return tinted drawable.
     */
    public static Drawable getTintedDrawable(Context context, int drawableResId, int tintedColorResId) {
        // A 0 drawable id yields null, and callers must check for it.
        if (drawableResId == 0) {
            return null;
        }

        // A 0 color id returns the drawable untinted.
        if (tintedColorResId == 0) {
            return ContextCompat.getDrawable(context, drawableResId);
        }

        int color = ContextCompat.getColor(context, tintedColorResId);

        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        // mutate() keeps the color filter off other drawables loaded from the same resource.
        // SRC_IN keeps the icon's alpha shape and replaces its color.
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Set back arrow color of back arrow drawable in ABC.
     *
     * @param activity        the AppCompatActivity instance.
     * @param tintedColorResId  the tinted color resource id.
     */
    public static void setBackArrowColor(AppCompatActivity activity, int tintedColorResId) {
        // Does nothing without an action bar.
        if (activity != null && activity.getSupportActionBar() != null) {
            Drawable upArrowDrawable =
                    getTintedDrawable(activity, R.drawable.abc_ic_ab_back_mtrl_am_alpha, tintedColorResId);
            if (upArrowDrawable != null) {
                activity.getSupportActionBar().setHomeAsUpIndicator(upArrowDrawable);
            }
        }
    }
}
