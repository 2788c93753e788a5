/*
 * Converts ad sizes to and from JSON strings of the form width x height, such as 300x250. Writing
 * formats the width and height. Reading splits the text on x, parses both numbers and maps sizes
 * that match a predefined constant back to that constant, with the banner size as the fallback for
 * unparseable text. JSON null maps to null in both directions.
 */
package com.fentavik.carbon.seamless.network.typeadapter;

import com.google.android.gms.ads.AdSize;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Locale;

/**
 * GSON {@link TypeAdapter} for {@link AdSize}.
 * @see com.google.gson.TypeAdapter
 */
public class AdSizeTypeAdapter extends TypeAdapter<AdSize> {

    @Override public void write(JsonWriter out, AdSize value) throws IOException {
        if (value == null) out.nullValue();
        else out.value(toString(value));
    }

    @Override public AdSize read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NULL:
                in.nextNull();
                return null;
            default: return fromString(in.nextString());
        }
    }

    private AdSize fromString(final String adSizeString) {
        // Text without exactly two parts, such as 300 or 300x250x1, returns the banner size. Split
        // drops trailing empty parts, so 300x also gives one part.
        String[] split = adSizeString.split("x");

        if (split.length != 2) {
            return AdSize.BANNER;
        }

        final int width, height;
        try {
            width = Integer.valueOf(split[0]);
            height = Integer.valueOf(split[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return AdSize.BANNER;
        }

        // A pair that matches a constant's width and height returns that constant instance, so
        // later identity checks against the constants hold.
        if (width == AdSize.BANNER.getWidth() && height == AdSize.BANNER.getHeight()) {
            return AdSize.BANNER;
        }
        else if (width == AdSize.MEDIUM_RECTANGLE.getWidth() && height == AdSize.MEDIUM_RECTANGLE.getHeight()) {
            return AdSize.MEDIUM_RECTANGLE;
        }
        else if (width == AdSize.FULL_BANNER.getWidth() && height == AdSize.FULL_BANNER.getHeight()) {
            return AdSize.FULL_BANNER;
        }
        else if (width == AdSize.LEADERBOARD.getWidth() && height == AdSize.LEADERBOARD.getHeight()) {
            return AdSize.LEADERBOARD;
        }

        // Any other pair, such as 123x45, gets a new AdSize with those dimensions.
        return new AdSize(width, height);
    }

    private String toString(final AdSize adSize) {
        return String.format(Locale.getDefault(), "%dx%d", adSize.getWidth(), adSize.getHeight());
    }

}
