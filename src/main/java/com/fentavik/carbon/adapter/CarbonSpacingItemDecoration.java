package com.fentavik.carbon.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces grid items evenly: the same gap lies between columns, between rows and along the edges. A
 * row that spans the whole grid gets the same outer spacing as the others. Offsets are computed
 * from the grid's current span count on every layout pass.
 */
public class CarbonSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public CarbonSpacingItemDecoration(Context context, @DimenRes int paddingResId) {
        this.spacing = context.getResources().getDimensionPixelSize(paddingResId);
    }

    /**
     * Each cell gets the share of the gaps that falls on its side. For example, with 2 columns and
     * 8px, the left cell gets 8 and 4, the right one 4 and 8.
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
