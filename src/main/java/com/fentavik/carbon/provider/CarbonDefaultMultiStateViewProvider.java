/*
 * Supplies the layout resource ids for the loading, error and empty states, each a fixed layout
 * from the library's own resources.
 */
package com.fentavik.carbon.provider;

import com.fentavik.carbon.R;

public class CarbonDefaultMultiStateViewProvider implements CarbonMultiStateViewProvider {
    @Override
    public int getLoadingViewResId() {
        return R.layout.layout_msv_loading;
    }

    @Override
    public int getErrorViewResId() {
        return R.layout.layout_msv_error;
    }

    @Override
    public int getEmptyViewResId() {
        return R.layout.layout_msv_empty;
    }
}
