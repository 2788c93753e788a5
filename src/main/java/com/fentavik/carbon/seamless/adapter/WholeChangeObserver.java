package com.fentavik.carbon.seamless.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Handles insertions, removals and moves of the wrapped adapter as onChanged, because ad positions
 * depend on all of the original items.
 */
abstract class WholeChangeObserver extends RecyclerView.AdapterDataObserver {

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
