package com.fentavik.carbon.provider;

import android.support.annotation.StyleRes;

/**
 * Supplies the theme used by the dialogs Carbon shows.
 */
public interface CarbonThemeProvider {
    @StyleRes
    int getDialogThemeResId();
}
