package com.fentavik.carbon.provider;

import android.support.annotation.StringRes;

/**
 * Supplies, for each font weight, a string resource holding the font's file name under
 * assets/fonts.
 */
public interface CarbonFontProvider {
    @StringRes
    int getRegularFontNameResId();

    @StringRes
    int getMediumFontNameResId();

    @StringRes
    int getBoldFontNameResId();

    @StringRes
    int getLightFontNameResId();
}
