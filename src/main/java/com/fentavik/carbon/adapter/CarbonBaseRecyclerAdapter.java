/*
 * Gives RecyclerView adapters, typed by their view holder, a LayoutInflater taken from the
 * constructor's context for inflating item views.
 */
package com.fentavik.carbon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

public abstract class CarbonBaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final LayoutInflater layoutInflater;

    public CarbonBaseRecyclerAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }
}
