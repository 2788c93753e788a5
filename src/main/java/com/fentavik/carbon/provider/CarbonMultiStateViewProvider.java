package com.fentavik.carbon.provider;

import android.support.annotation.LayoutRes;

/**
 * Supplies the layouts a multi-state view shows while loading, on error and when empty.
 */
public interface CarbonMultiStateViewProvider {
    @LayoutRes
    int getLoadingViewResId();

    @LayoutRes
    int getErrorViewResId();

    @LayoutRes
    int getEmptyViewResId();
}
