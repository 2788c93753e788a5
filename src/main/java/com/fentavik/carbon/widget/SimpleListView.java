package com.fentavik.carbon.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Vertical {@link LinearLayout} that shows every row of a {@link ListAdapter} at once, for short
 * lists inside a scrolling parent. Rows are not recycled: each one is built by getView with no
 * convert view, so every view type gets its own row. A divider layout, when set, is inflated
 * between two rows.
 */
public class SimpleListView extends LinearLayout {

    private ListAdapter adapter;

    @LayoutRes
    private int dividerViewResId;

    /**
     * Rebuilds the rows whenever the adapter reports a change.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public SimpleListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        populate();
    }

    /**
     * Takes effect from the next rebuild, so it is set before the adapter. 0 means no divider.
     */
    public void setDividerView(@LayoutRes int dividerViewResId) {
        this.dividerViewResId = dividerViewResId;
    }

    private void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int position = 0; position < adapter.getCount(); position++) {
            if (position > 0 && dividerViewResId != 0) {
                addView(inflater.inflate(dividerViewResId, this, false));
            }
            addView(adapter.getView(position, null, this));
        }
    }
}
