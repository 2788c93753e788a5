package com.fentavik.carbon.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces grid items evenly: the same gap lies between columns, between rows and along the edges.
 * Offsets are computed from the grid's current span count on every layout pass, so invalidating
 * the decorations after a span count change recomputes them.
 */
public class CarbonSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public CarbonSpacingItemDecoration(Context context, @DimenRes int paddingResId) {
        this.spacing = context.getResources().getDimensionPixelSize(paddingResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // A layout manager other than a grid is treated as a single column.
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        int rowIndex = position;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            final GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanCount = layoutManager.getSpanCount();
            spanIndex = layoutParams.getSpanIndex();
            spanSize = layoutParams.getSpanSize();
            rowIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
        }

        // Each column gives up part of its share so every gap, edges included, has the same width.
        // For example, with 2 columns and 8px: the left item gets 8 and 4, the right one 4 and 8.
        outRect.left = spacing - spanIndex * spacing / spanCount;
        outRect.right = (spanIndex + spanSize) * spacing / spanCount;

        // Only the first row gets a top gap; every row gets one below it.
        if (rowIndex == 0) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
