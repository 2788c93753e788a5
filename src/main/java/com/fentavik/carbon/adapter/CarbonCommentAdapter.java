/*
 * Shows comments in a list, using a row layout and view ids that each subclass supplies through a
 * CustomCommentItem built with CustomCommentItemBuilder. That description is fetched once, when
 * the adapter is created. getView then inflates the layout or reuses a row, caches its three text
 * views in a holder tagged on the row, and binds the comment at the position.
 */
package com.fentavik.carbon.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.carbon.network.model.CarbonCommentInterface;

import java.util.ArrayList;

public abstract class CarbonCommentAdapter<C extends CarbonCommentInterface> extends CarbonBaseTypeAdapter<C> {

    /**
     * Runs while this class is constructed, before any subclass constructor body, so the override
     * must not depend on subclass fields. It must also not return null, since getView reads it
     * directly.
     */
    private final CustomCommentItem customCommentItem = getCustomCommentItem();

    public CarbonCommentAdapter(Context context, ArrayList<C> comments) {
        super(context, comments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(customCommentItem.layoutResId, parent, false);
            viewHolder = new CommentViewHolder(convertView, customCommentItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        bindCommentView(viewHolder, position);

        return convertView;
    }

    private void bindCommentView(CommentViewHolder viewHolder, int position) {
        C commentItem = getItem(position);
        // Username and comment text are parsed as HTML, so tags in them are rendered as
        // formatting; the date is set as plain text.
        viewHolder.username.setText(Html.fromHtml(commentItem.getUsername()));
        viewHolder.comment.setText(Html.fromHtml(commentItem.getComment()));
        viewHolder.date.setText(commentItem.getDate());
    }

    private static class CommentViewHolder {
        private TextView username;
        private TextView comment;
        private TextView date;

        /**
         * Each id must name a TextView inside the layout set with layout(), since the results are
         * cast and used without checks.
         */
        CommentViewHolder(View itemView, CustomCommentItem customCommentItem) {
            username = (TextView) itemView.findViewById(customCommentItem.usernameResId);
            comment = (TextView) itemView.findViewById(customCommentItem.commentResId);
            date = (TextView) itemView.findViewById(customCommentItem.dateResId);
        }
    }

    protected abstract CustomCommentItem getCustomCommentItem();

    public static class CustomCommentItem {
        private int layoutResId;
        private int usernameResId;
        private int commentResId;
        private int dateResId;

        CustomCommentItem(CustomCommentItemBuilder builder) {
            this.layoutResId = builder.layoutResId;
            this.usernameResId = builder.usernameResId;
            this.commentResId = builder.commentResId;
            this.dateResId = builder.dateResId;
        }
    }

    /**
     * Every setter returns the builder so calls can be chained before build(); any value not set
     * stays 0.
     */
    public static class CustomCommentItemBuilder {
        private int layoutResId;
        private int usernameResId;
        private int commentResId;
        private int dateResId;

        public CustomCommentItemBuilder layout(int itemLayoutResId) {
            this.layoutResId = itemLayoutResId;
            return this;
        }

        public CustomCommentItemBuilder username(int usernameResId) {
            this.usernameResId = usernameResId;
            return this;
        }

        public CustomCommentItemBuilder comment(int commentResId) {
            this.commentResId = commentResId;
            return this;
        }

        public CustomCommentItemBuilder date(int dateResId) {
            this.dateResId = dateResId;
            return this;
        }

        public CustomCommentItem build() {
            return new CustomCommentItem(this);
        }
    }
}
