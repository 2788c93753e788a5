/*
 * A single shared Locale for Turkish-language formatting, used by DateFormats.
 */
package com.fentavik.carbon.utils;

import java.util.Locale;

public final class LocaleUtils
{
    private LocaleUtils()
    {
        // Hidden constructor
    }

    public static final Locale TR = new Locale("TR", "tr");
}
