/*
 * Feeds a list view with rows that each show a title and a description taken from an about item.
 * Four color resource ids, set through the setters, apply to every row. getView inflates or reuses
 * a row, caches its two text views in a holder stored as the view tag, and bindAboutView fills
 * them for the position. Only an item's click listener differs per row, and it is attached to the
 * description.
 */
package com.fentavik.carbon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.carbon.R;
import com.fentavik.carbon.network.model.CarbonAboutInterface;
import com.fentavik.carbon.utils.ResourceUtils;
import com.fentavik.carbon.utils.TextViewUtils;

import java.util.ArrayList;

public class CarbonAboutAdapter extends CarbonBaseAdapter {
    /**
     * May be null; getCount then reports zero, so the list asks for no rows.
     */
    private final ArrayList<? extends CarbonAboutInterface> aboutItems;

    /**
     * The four ids stay 0 until their setters run. The setters do not call notifyDataSetChanged,
     * so rows already on screen keep their old colors until they are bound again.
     */
    private int titleTextColorResId;
    private int titleBackgroundColorResId;
    private int descriptionTextColorResId;
    private int descriptionBackgroundColorResId;

    public CarbonAboutAdapter(Context context, ArrayList<? extends CarbonAboutInterface> aboutItems) {
        super(context);

        this.aboutItems = aboutItems;
    }

    public void setTitleTextColorResId(int titleTextColorResId) {
        this.titleTextColorResId = titleTextColorResId;
    }

    public void setTitleBackgroundColorResId(int titleBackgroundColorResId) {
        this.titleBackgroundColorResId = titleBackgroundColorResId;
    }

    public void setDescriptionTextColorResId(int descriptionTextColorResId) {
        this.descriptionTextColorResId = descriptionTextColorResId;
    }

    public void setDescriptionBackgroundColorResId(int descriptionBackgroundColorResId) {
        this.descriptionBackgroundColorResId = descriptionBackgroundColorResId;
    }

    @Override
    public int getCount() {
        return aboutItems == null ? 0 : aboutItems.size();
    }

    @Override
    public CarbonAboutInterface getItem(int position) {
        // Unlike getCount this has no null check, so it relies on callers staying below getCount.
        return aboutItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AboutViewHolder viewHolder;
        // A null convertView means no row can be reused, so one is inflated and its holder tagged.
        // Otherwise the tag set here is read back, which holds as long as every row comes from
        // this layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_carbon_about, parent, false);
            viewHolder = new AboutViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AboutViewHolder) convertView.getTag();
        }

        bindAboutView(viewHolder, position);

        return convertView;
    }

    private void bindAboutView(AboutViewHolder viewHolder, int position) {
        CarbonAboutInterface aboutItem = getItem(position);

        TextViewUtils.checkAndSetTextGone(viewHolder.title, aboutItem.getTitleTextResId());
        ResourceUtils.checkAndSetTextColor(viewHolder.title, titleTextColorResId);
        ResourceUtils.checkAndSetBackgroundResource(viewHolder.title, titleBackgroundColorResId);

        TextViewUtils.checkAndSetTextGone(viewHolder.description, aboutItem.getDescriptionTextResId());
        ResourceUtils.checkAndSetTextColor(viewHolder.description, descriptionTextColorResId);
        ResourceUtils.checkAndSetBackgroundResource(viewHolder.description, descriptionBackgroundColorResId);

        // Only the description gets the listener, not the whole row. A recycled row drops the
        // listener of the item it showed before.
        if (aboutItem.getClickListener() != null) {
            viewHolder.description.setOnClickListener(aboutItem.getClickListener());
        } else {
            viewHolder.description.setOnClickListener(null);
        }
    }

    private static class AboutViewHolder {
        private TextView title;
        private TextView description;

        AboutViewHolder(View itemView) {
            title = (TextView) itemView.findViewById(R.id.carbon_about_title);
            description = (TextView) itemView.findViewById(R.id.carbon_about_description);
        }
    }
}
