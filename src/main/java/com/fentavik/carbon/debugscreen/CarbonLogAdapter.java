/*
 * Acts as both a list adapter for the debug screen's log and a node in a chain of log sinks. Each
 * println wraps the priority and message in a CarbonLog and puts it at the top of the list. It
 * then refreshes the view and passes the original arguments to the next node, if one is set. Rows
 * are plain TextViews reused through a view holder.
 */
package com.fentavik.carbon.debugscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.carbon.R;
import com.fentavik.carbon.adapter.CarbonBaseTypeAdapter;
import com.fentavik.carbon.debugscreen.log.LogNode;

import java.util.ArrayList;

final class CarbonLogAdapter extends CarbonBaseTypeAdapter<CarbonLog> implements LogNode {
    private static final String TAG = CarbonLogAdapter.class.getSimpleName();

    /**
     * The following sink in the chain; null ends forwarding here.
     */
    private LogNode next;

    CarbonLogAdapter(Context context, ArrayList<CarbonLog> items) {
        super(context, items);
    }

    private void addItem(CarbonLog carbonLog) {
        // Index 0 keeps the newest entry first in the list.
        items.add(0, carbonLog);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = new TextView(parent.getContext());

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Padding is applied on every bind, so recycled and new rows look the same.
        int paddingPixels = viewHolder.textView.getResources().getDimensionPixelSize(R.dimen.carbon_small_margin);
        viewHolder.textView.setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels);
        viewHolder.textView.setText(getItem(position).getMessage());

        return convertView;
    }

    @Override
    public void println(int priority, String tag, String message, Throwable tr) {
        // Only the priority and message are kept for display; the tag and throwable are just
        // forwarded.
        CarbonLog carbonLog = CarbonLog.create(priority, message);

        addItem(carbonLog);

        if (next != null) {
            next.println(priority, tag, message, tr);
        }
    }

    @Override
    public LogNode setNext(LogNode logNode) {
        next = logNode;
        // Returns the node just set so callers can chain setNext calls down the list.
        return next;
    }

    @Override
    public LogNode getNext() {
        return next;
    }

    private static class ViewHolder {
        private TextView textView;

        private ViewHolder(View convertView) {
            textView = (TextView) convertView;
        }
    }
}
