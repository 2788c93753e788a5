/*
 * Gives list adapters one LayoutInflater, obtained from the constructor's context, for inflating
 * their rows.
 */
package com.fentavik.carbon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class CarbonBaseAdapter extends BaseAdapter {
    protected final LayoutInflater inflater;

    public CarbonBaseAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }
}
