/*
 * Answers whether the device runs at least a given Android release by comparing
 * Build.VERSION.SDK_INT with the platform's version-code constants; each check is a plain static
 * read, so callers can guard newer framework calls cheaply and repeatedly.
 */
package com.fentavik.carbon.utils;

import android.os.Build;

public final class ApiUtils
{
    private ApiUtils()
    {
        // Hidden constructor
    }

    /**
     * Minimum sdk version: 23
     */
    public static boolean is6x()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Minimum sdk version: 21
     */
    public static boolean is5x()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Minimum sdk version: 14
     */
    public static boolean is4x()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Minimum sdk version: 17
     */
    public static boolean atLeastJellyBeanMr1()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
