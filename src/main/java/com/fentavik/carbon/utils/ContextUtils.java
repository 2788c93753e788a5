package com.fentavik.carbon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextUtils
{
    private ContextUtils()
    {
        // Hidden constructor
    }

    /**
     * Wrappers such as a view's themed context are unwrapped to the activity behind them, the way
     * Glide.with looks them up. A context backed by a finishing or destroyed activity is invalid;
     * any other non-null context is valid.
     */
    public static boolean isContextValid(Context context)
    {
        while (!(context instanceof Activity) && context instanceof ContextWrapper)
        {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            // isDestroyed exists from API 17 only.
            return !activity.isFinishing()
                    && (!ApiUtils.atLeastJellyBeanMr1() || !activity.isDestroyed());
        }
        return context != null;
    }
}
