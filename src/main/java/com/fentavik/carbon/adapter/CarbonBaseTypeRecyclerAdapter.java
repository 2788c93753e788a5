package com.fentavik.carbon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over a typed item list. setItems, addItems and clear notify this adapter
 * itself, so wrapping adapters that observe it hear of every change.
 */
public abstract class CarbonBaseTypeRecyclerAdapter<T> extends CarbonBaseRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * The list given to the constructor, kept by reference until setItems replaces it.
     */
    protected ArrayList<T> items;

    public CarbonBaseTypeRecyclerAdapter(Context context, ArrayList<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the shown items with a copy of the given list.
     */
    public void setItems(List<T> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Appends the given items after the ones already shown.
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
