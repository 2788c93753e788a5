package com.fentavik.carbon.seamless.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fentavik.carbon.adapter.CarbonBaseTypeRecyclerAdapter;
import com.fentavik.carbon.seamless.config.AdConfig;

/**
 * The purpose of this class is to inject 'feed ads' into a specified RecyclerView and then
 * present this amalgam of original items and ad views to the user as if they were homogeneous.
 * This class is the entry point for injecting ads in an existing RecyclerView.
 * To understand the logic behind, see the {@link FeedAdWrapper}
 * <p>
 * Feed ads are placed according to the start index and frequency of the ad config.
 * It also responds to changes of the original items.
 * </p>
 *
 * @param <T> type of extension class of {@link CarbonBaseTypeRecyclerAdapter}
 */
public class CarbonSeamlessRecyclerWrapperAdapter<T extends CarbonBaseTypeRecyclerAdapter>
        extends RecyclerView.Adapter {
    private final FeedAdWrapper feedAdWrapper;
    /**
     * Any change of the wrapped adapter redraws the whole list.
     */
    private final RecyclerView.AdapterDataObserver observer = new WholeChangeObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }
    };
    private boolean isAdRequestsStarted;

    /**
     * @param context  used to create the feed ad views
     * @param adapter  extension of {@link CarbonBaseTypeRecyclerAdapter}
     * @param adConfig feed ad config object
     */
    public CarbonSeamlessRecyclerWrapperAdapter(Context context, T adapter, AdConfig adConfig) {
        // Stays registered on the wrapped adapter until destroy() is called, so destroy() must be
        // called when the list is no longer used.
        adapter.registerAdapterDataObserver(observer);
        this.feedAdWrapper = new FeedAdWrapper.Builder(context)
                .adapter(adapter)
                .adConfig(adConfig)
                .build();
    }

    /**
     * @return underlying adapter this class wraps
     */
    public T getAdapter() {
        // The unchecked cast holds because the constructor only accepts a T as the wrapped
        // adapter.
        return (T) feedAdWrapper.getAdapter();
    }

    /**
     * @return number of injected + wrapped adapter items.
     */
    @Override
    public int getItemCount() {
        return feedAdWrapper.getItemCount();
    }

    /**
     * Separates feed ad view types from original view types by using ids instead of plain integers for them.
     * When {@link #onCreateViewHolder(ViewGroup, int)} checks these view types,
     * it can easily tell whether the id is a feed ad or not, thanks to R class.
     */
    @Override
    public int getItemViewType(int position) {
        return feedAdWrapper.getItemViewType(position);
    }

    /**
     * Returns appropriate {@link RecyclerView.ViewHolder}
     * inflated from {@param parent} for the passed in {@param viewType}
     *
     * @param parent   view that will hold the view
     * @param viewType type of the ViewHolder to be inflated
     * @return an initialized ViewHolder instance
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return feedAdWrapper.onCreateViewHolder(parent, viewType);
    }

    /**
     * Binds either a feed ad view or an original item; see {@link FeedAdWrapper}.
     *
     * @param viewHolder which view to render
     * @param position   of item we want to render
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        feedAdWrapper.onBindViewHolder(viewHolder, position);
    }

    public void start() {
        feedAdWrapper.start();
        // Records that start() ran. Nothing in this class resets the flag.
        isAdRequestsStarted = true;
    }

    public void resume() {
        feedAdWrapper.resume();
    }

    public void pause() {
        feedAdWrapper.pause();
    }

    public void destroy() {
        feedAdWrapper.destroy();
        // Done after the ads are destroyed, so no further change of the wrapped adapter redraws
        // this list.
        getAdapter().unregisterAdapterDataObserver(observer);
    }

    public boolean isAdRequestsStarted() {
        return isAdRequestsStarted;
    }
}
