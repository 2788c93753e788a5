/*
 * Adds one extra row at adapter position POSITION_MRE that shows an MRE ad, but only when seamless
 * ads are on, the config has an entity and the list holds more than POSITION_MRE items. Every
 * count, item, view-type and view lookup first checks canShowAds. Item lookups shift positions
 * past the ad slot back by one, so the items list is never indexed with the extra row. getMreView
 * builds and recycles the ad row, and every other row goes to the superclass.
 */
package com.fentavik.carbon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.carbon.R;
import com.fentavik.carbon.event.FeedItemClickEvent;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.seamless.config.AdConfig;
import com.fentavik.carbon.seamless.utils.AdUtils;
import com.fentavik.carbon.widget.CarbonAdView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class CarbonRelatedNewsAdapter<F extends CarbonFeedInterface,
        VH extends CarbonFeedAdapter.CarbonFeedViewHolder> extends CarbonFeedAdapter<F, VH> {

    private static final int VIEW_TYPE_COUNT = 2;
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_MRE = 1;
    private static final int POSITION_MRE = 100;

    private final boolean seamlessEnabled;
    private final AdConfig adConfig;

    public CarbonRelatedNewsAdapter(Context context,
                                    ArrayList<F> items,
                                    AdConfig adConfig,
                                    boolean seamlessEnabled) {
        super(context, items);
        this.adConfig = adConfig;
        this.seamlessEnabled = seamlessEnabled;
    }

    /**
     * Requiring more than POSITION_MRE items keeps the ad slot inside the list rather than past
     * its end. This is re-evaluated on every call, so a change in list size takes effect on the
     * next layout pass.
     */
    private boolean canShowAds() {
        return seamlessEnabled && !TextUtils.isEmpty(adConfig.getEntity()) &&
                items.size() > POSITION_MRE;
    }

    /**
     * Maps an adapter position to a list index. With POSITION_MRE at 100, position 99 stays 99,
     * 101 becomes 100, and 100 itself maps to 99.
     */
    private int getDefaultPosition(int position) {
        return position >= POSITION_MRE ? position - 1 : position;
    }

    @Override
    public int getCount() {
        return !canShowAds() ? super.getCount() : (super.getCount() + 1);
    }

    @Override
    public F getItem(int position) {
        return !canShowAds() ? super.getItem(position) :
                super.getItem(getDefaultPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return !canShowAds() ? super.getItemViewType(position) :
                (position == POSITION_MRE ? VIEW_TYPE_MRE : VIEW_TYPE_DEFAULT);
    }

    @Override
    public int getViewTypeCount() {
        // Two types are reported only while ads show: the ad row is type 1 and every feed row is
        // type 0.
        return !canShowAds() ? super.getViewTypeCount() : VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return (canShowAds() && getItemViewType(position) == VIEW_TYPE_MRE) ?
                getMreView(convertView, parent) :
                super.getView(position, convertView, parent);
    }

    private View getMreView(View convertView, ViewGroup parent) {
        View view;
        CarbonMreViewHolder viewHolder;
        // A recycled view is reused only if its tag is an MRE holder, so a feed row's view is
        // never rebound as the ad.
        if (convertView != null && convertView.getTag() instanceof CarbonMreViewHolder) {
            view = convertView;
            viewHolder = (CarbonMreViewHolder) convertView.getTag();
        } else {
            view = inflater.inflate(R.layout.carbon_layout_mre, parent, false);
            viewHolder = new CarbonMreViewHolder(view);
            view.setTag(viewHolder);
        }
        // Load MRE
        AdUtils.loadMreAd(view.getContext(), adConfig, viewHolder.mreView);
        return view;
    }

    @Override
    protected void onFeedItemClicked(int position) {
        // The click position goes through getDefaultPosition, so the posted index refers to the
        // items list rather than to the adapter row.
        EventBus.getDefault().post(new FeedItemClickEvent<>(items, getDefaultPosition(position)));
    }

    private static final class CarbonMreViewHolder {
        private CarbonAdView mreView;

        CarbonMreViewHolder(View itemView) {
            // Get views references
            mreView = (CarbonAdView) itemView.findViewById(R.id.carbon_mre_view);
        }
    }
}
