/*
 * Home feed: loads numbered pages of feed items for id "0" and the home page type and shows them
 * in a grid with spacing between items. Feed pager items span a full row and every other item
 * takes one column. The grid uses the home page ad config. An EnableDisableRefreshEvent can switch
 * swipe-to-refresh on or off, but only while refresh is enabled for this fragment.
 */
package com.alrolia.android.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alrolia.android.R;
import com.alrolia.android.adapter.HomeAdapter;
import com.alrolia.android.controller.LogController;
import com.alrolia.android.core.AlroliaApp;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.alrolia.android.utils.QueryBuilder;
import com.alrolia.android.utils.SpacingItemDecoration;
import com.fentavik.carbon.event.EnableDisableRefreshEvent;
import com.fentavik.carbon.seamless.config.AdConfig;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFeedFragment<HomeAdapter, FeedItem> {

    public static HomeFragment newInstance() {
        LogController.debug("Brightloom", "HomeFragment->newInstance()", null);
        return new HomeFragment();
    }

    @Override
    public void onDestroy() {
        // The adapter is released before the base class tears down. The null check covers a
        // fragment destroyed before any adapter was created.
        if (getAdapter() != null)
            getAdapter().destroy();
        super.onDestroy();
    }

    @Override
    protected void fetchItems(final int pageNumber) {
        // The requested page number is passed through unchanged, so each load-more call asks the
        // service for that specific page.
        AlroliaApp.getInstance().getNetworkManager().getFeedService()
                .getFeedList(new QueryBuilder()
                        .id("0")
                        .pageNumber(pageNumber)
                        .pageType(getString(R.string.alrolia_home_page_type))
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(itemListSubscriber());
    }

    @Override
    protected HomeAdapter createListAdapter(ArrayList<FeedItem> feedItems) {
        return new HomeAdapter(getContext(), feedItems);
    }

    @Override
    protected int getToolbarLogoResId() {
        return R.drawable.ic_alrolia_toolbar;
    }

    @Override
    protected AdConfig getAdConfig() {
        return AdConfig.HOME_PAGE;
    }

    @Override
    protected RecyclerView.ItemDecoration getRecyclerViewItemDecoration() {
        return new SpacingItemDecoration(getContext(), getItemPaddingResId());
    }


    @Override
    protected GridLayoutManager getRecyclerViewLayoutManager() {
        // Starts from the base class layout manager so its span count is kept and only the span
        // lookup is replaced.
        final GridLayoutManager layoutManager = super.getRecyclerViewLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The view type is looked up on the load-more wrapper adapter, the adapter whose
                // positions the grid is laying out.
                final RecyclerView.Adapter adapter = getLoadMoreWrapperAdapter();
                // For example, with a span count of 2 an item_feed_pager item gets 2 columns (a
                // full row) and any other item gets 1. Before the wrapper exists, every item gets
                // 1.
                return (adapter != null && adapter.getItemViewType(position) == R.id.item_feed_pager) ? layoutManager.getSpanCount() : 1;
            }
        });
        return layoutManager;
    }

    public void onEvent(EnableDisableRefreshEvent event) {
        // The event is ignored when refresh is disabled, so it can never turn on a swipe refresh
        // this fragment does not allow.
        if (isRefreshEnabled())
            getSwipeRefreshLayout().setEnabled(event.isEnabled());
    }
}
