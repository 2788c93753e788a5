/*
 * Treats resource id 0 as "no resource" and applies a text color or background only when a real id
 * is given, leaving the view unchanged otherwise.
 */
package com.fentavik.carbon.utils;

import android.support.annotation.AnyRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

public final class ResourceUtils
{
    public static final int INVALID_ID = 0;

    private ResourceUtils()
    {
        // Hidden constructor
    }

    /**
     * Returns false as soon as any id is 0: isValidId(R.color.a, 0) is false, and no arguments at
     * all gives true.
     */
    public static boolean isValidId(@AnyRes int... resourceIds)
    {
        for (@AnyRes int resourceId : resourceIds)
        {
            if (resourceId == INVALID_ID)
            {
                return false;
            }
        }
        return true;
    }

    public static void checkAndSetTextColor(TextView textView, @ColorRes int colorResId)
    {
        if (isValidId(colorResId))
        {
            // ContextCompat.getColor resolves the color through the view's own context.
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorResId));
        }
    }

    public static void checkAndSetBackgroundResource(View view, @DrawableRes int drawableResId)
    {
        if (isValidId(drawableResId))
        {
            view.setBackgroundResource(drawableResId);
        }
    }
}
