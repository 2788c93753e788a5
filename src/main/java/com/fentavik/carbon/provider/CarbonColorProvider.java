package com.fentavik.carbon.provider;

import android.support.annotation.ColorRes;

/**
 * Supplies the app's color resource ids to the Carbon screens.
 */
public interface CarbonColorProvider {
    @ColorRes
    int getPrimaryColorResId();

    @ColorRes
    int getPrimaryDarkColorResId();

    @ColorRes
    int getAccentColorResId();

    /**
     * The order of the ids is the colour cycle of the refresh spinner.
     */
    @ColorRes
    int[] getSwipeRefreshColorResIds();

    @ColorRes
    int getMultiStateTintColorResId();

    /**
     * 0 leaves the back arrow untinted.
     */
    @ColorRes
    int getBackArrowColorResId();
}
