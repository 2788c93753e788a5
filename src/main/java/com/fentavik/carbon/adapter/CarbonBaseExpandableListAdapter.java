/*
 * Gives expandable list adapters one LayoutInflater, taken from the constructor's context, for
 * inflating group and child rows.
 */
package com.fentavik.carbon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

public abstract class CarbonBaseExpandableListAdapter extends BaseExpandableListAdapter {
    protected final LayoutInflater inflater;

    public CarbonBaseExpandableListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }
}
