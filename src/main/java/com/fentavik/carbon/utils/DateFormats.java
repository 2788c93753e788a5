/*
 * Shared hour-minute and hour-only patterns, both using the Turkish locale from LocaleUtils; "HH"
 * gives 24-hour values, so 3 pm formats as "15".
 */
package com.fentavik.carbon.utils;

import java.text.SimpleDateFormat;

public final class DateFormats
{
    private DateFormats()
    {
        // Hidden constructor
    }

    public static final SimpleDateFormat DATE_FORMAT_HOUR_MINUTE = new SimpleDateFormat("HH:mm", LocaleUtils.TR);
    public static final SimpleDateFormat DATE_FORMAT_HOUR = new SimpleDateFormat("HH", LocaleUtils.TR);
}
