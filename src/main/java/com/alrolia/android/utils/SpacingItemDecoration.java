package com.alrolia.android.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing around and between the cells of a grid, given as a dimension resource. A row
 * that spans the whole grid, such as a pager row, gets the same outer spacing as the others.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(Context context, int dimenResId) {
        spacing = context.getResources().getDimensionPixelSize(dimenResId);
    }

    /**
     * Each cell gets the share of the gaps that falls on its side. For example, with 3 columns
     * and 12 px spacing, every column edge ends up 12 px from its neighbour and from the border.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        final int spanCount = layoutManager.getSpanCount();
        final int spanIndex = layoutParams.getSpanIndex();
        final int spanSize = layoutParams.getSpanSize();

        outRect.left = spacing - spanIndex * spacing / spanCount;
        outRect.right = (spanIndex + spanSize) * spacing / spanCount;

        // Only the first row gets spacing above it; every row gets it below.
        final int rowIndex = layoutManager.getSpanSizeLookup()
                .getSpanGroupIndex(layoutParams.getViewLayoutPosition(), spanCount);
        outRect.top = rowIndex == 0 ? spacing : 0;
        outRect.bottom = spacing;
    }
}
