package com.fentavik.carbon.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a typed item list. Subclasses only supply getView. Every change made through
 * setItems, addItems or clear notifies the list itself.
 */
public abstract class CarbonBaseTypeAdapter<T> extends CarbonBaseAdapter {

    /**
     * The list given to the constructor, kept by reference until setItems replaces it.
     */
    protected ArrayList<T> items;

    public CarbonBaseTypeAdapter(Context context, ArrayList<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
