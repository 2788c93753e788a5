/*
 * Loads typefaces from the assets fonts folder and memoizes them in a static map keyed by font
 * name. Each name is therefore read from assets once per process, and later calls return the same
 * Typeface instance.
 */
package com.fentavik.carbon.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public final class TypefaceManager {

    private static final SimpleArrayMap<String, Typeface> TYPEFACE_MAP = new SimpleArrayMap<>();

    private TypefaceManager() {

    }

    public static Typeface getTypeface(Context context, String fontName) {
        Typeface customTypeFace = TYPEFACE_MAP.get(fontName);
        if (customTypeFace == null) {
            customTypeFace = createTypeface(context, fontName);
            TYPEFACE_MAP.put(fontName, customTypeFace);
        }

        return customTypeFace;
    }

    private static Typeface createTypeface(Context context, String fontName) {
        // A name such as "x.ttf" resolves to the asset path "fonts/x.ttf".
        String typefacePath = "fonts/".concat(fontName);
        return Typeface.createFromAsset(context.getAssets(), typefacePath);
    }
}
