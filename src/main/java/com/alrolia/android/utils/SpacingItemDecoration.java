package com.alrolia.android.utils;

import android.content.Context;

import com.fentavik.carbon.adapter.CarbonSpacingItemDecoration;

/**
 * The framework's equal grid spacing, given as a dimension resource; a row that spans the whole
 * grid, such as a pager row, gets the same outer spacing as the others.
 */
public class SpacingItemDecoration extends CarbonSpacingItemDecoration {

    public SpacingItemDecoration(Context context, int dimenResId) {
        super(context, dimenResId);
    }
}
