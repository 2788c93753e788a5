/*
 * Joins strings with a separator while dropping null and empty parts, and upper-cases the first
 * character of a string.
 */
package com.fentavik.carbon.utils;

import android.text.TextUtils;

public final class CarbonTextUtils
{
    private CarbonTextUtils()
    {
        // Hidden constructor
    }

    public static String joinWithUnderscore(String... strings)
    {
        return join("_", strings);
    }

    public static String joinWithDash(String... strings)
    {
        return join(" - ", strings);
    }

    public static String join(CharSequence separator, String... strings)
    {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String string : strings)
        {
            // Null and empty items are skipped and add no separator: join("_", "a", "", null, "b")
            // gives "a_b", and all-empty input gives "".
            if (!TextUtils.isEmpty(string))
            {
                if (first)
                {
                    first = false;
                }
                else
                {
                    sb.append(separator);
                }
                sb.append(string);
            }
        }
        return sb.toString();
    }

    public static String capitalizeFirstChar(String string)
    {
        // Null or empty input returns "" rather than null.
        if (TextUtils.isEmpty(string))
        {
            return "";
        }
        else
        {
            StringBuilder sb = new StringBuilder(string);
            // Only index 0 changes: "hello world" becomes "Hello world".
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            return sb.toString();
        }
    }
}
