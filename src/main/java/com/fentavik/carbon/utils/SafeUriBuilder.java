/*
 * Builds a URL query string, skipping any parameter with a null key or value instead of adding it.
 */
package com.fentavik.carbon.utils;

import android.net.Uri;
import android.text.TextUtils;

public final class SafeUriBuilder
{
    private final Uri.Builder mBuilder;

    public SafeUriBuilder()
    {
        mBuilder = new Uri.Builder();
    }

    public SafeUriBuilder appendQueryParameter(String key, String value)
    {
        if (key != null && value != null)
        {
            mBuilder.appendQueryParameter(key, value);
        }
        return this;
    }

    public SafeUriBuilder appendQueryParameter(String key, String delimiter, String... values)
    {
        if (key != null && values != null && values.length != 0)
        {
            // Values are joined into one parameter: "a" and "b" with "," give the value "a,b", and
            // a null or empty array adds nothing.
            mBuilder.appendQueryParameter(key, TextUtils.join(delimiter, values));
        }
        return this;
    }

    @Override
    public String toString()
    {
        String str = mBuilder.toString();
        // With only query parameters the builder's text begins with '?', which is dropped, giving
        // for example "a=1&b=2".
        return !str.isEmpty() && str.charAt(0) == '?' ? str.substring(1) : str;
    }
}
