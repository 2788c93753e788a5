/*
 * Shows a paged list in a RecyclerView grid, with the subclass's adapter wrapped first in a
 * seamless wrapper and then in a load-more wrapper, and the outer wrapper attached to the view.
 * The scroll listener asks for the next page near the end of the list, and addItemsToAdapter
 * either replaces or appends the items it is given. The fragment's resume, pause and destroy
 * calls, plus the base class's feed-ad hooks, are passed on to the wrappers. The layout manager is
 * kept in a field so that paging and tablet configuration changes can read and change its span
 * count.
 */
package com.fentavik.carbon.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentavik.carbon.R;
import com.fentavik.carbon.adapter.CarbonBaseTypeRecyclerAdapter;
import com.fentavik.carbon.adapter.CarbonLoadMoreRecyclerWrapperAdapter;
import com.fentavik.carbon.adapter.CarbonSpacingItemDecoration;
import com.fentavik.carbon.event.EventRefreshFeedAdapter;
import com.fentavik.carbon.seamless.adapter.CarbonSeamlessRecyclerWrapperAdapter;
import com.fentavik.carbon.seamless.config.AdConfig;

import java.util.ArrayList;

public abstract class CarbonRecyclerFragment<A extends CarbonBaseTypeRecyclerAdapter, T> extends CarbonBaseListFragment<T> {

    private RecyclerView recyclerView;
    private CarbonSeamlessRecyclerWrapperAdapter<A> seamlessWrapperAdapter;
    private CarbonLoadMoreRecyclerWrapperAdapter<CarbonSeamlessRecyclerWrapperAdapter<A>> loadMoreWrapperAdapter;
    private GridLayoutManager layoutManager;

    /**
     * This runs only when the scroll state changes, not on every scrolled pixel. With 20 items and
     * a threshold of 5, the next page is requested once position 15 is visible. Clearing
     * incrementPageNumber stops repeat requests for the same page until the flag is set again.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - PAGING_VISIBLE_THRESHOLD
                    && incrementPageNumber
                    && isPagingEnabled()) {
                pageNumber++;
                onLoadMore(pageNumber);
                incrementPageNumber = false;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carbon_recycler;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This is assigned before the base setup so that any override the base class reaches
        // during onViewCreated already finds the view.
        recyclerView = (RecyclerView) view.findViewById(R.id.carbon_recycler_view);
        super.onViewCreated(view, savedInstanceState);

        this.recyclerView.addOnScrollListener(onScrollListener);
        this.recyclerView.setHasFixedSize(true);

        // The layout manager is stored because the scroll listener and
        // handleTabletConfigurationChange both use it directly.
        layoutManager = getRecyclerViewLayoutManager();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(getRecyclerViewItemDecoration());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (seamlessWrapperAdapter != null) {
            seamlessWrapperAdapter.resume();
        }
    }

    @Override
    public void onPause() {
        if (seamlessWrapperAdapter != null) {
            seamlessWrapperAdapter.pause();
        }
        super.onPause();
    }

    public void onEvent(EventRefreshFeedAdapter eventRefreshFeedAdapter) {
        seamlessWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Both wrappers are destroyed before the base teardown. Each has its own null check,
        // because no adapter exists if no list was ever created.
        if (seamlessWrapperAdapter != null) {
            seamlessWrapperAdapter.destroy();
        }
        if (loadMoreWrapperAdapter != null) {
            loadMoreWrapperAdapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void handleTabletConfigurationChange(Configuration newConfig) {
        super.handleTabletConfigurationChange(newConfig);
        // The span count is read again from the integer resource so that the values for the new
        // configuration apply. Item decorations are invalidated so the spacing is measured again
        // for the new column count.
        layoutManager.setSpanCount(getResources().getInteger(getSpanCountIntegerRes()));
        recyclerView.invalidateItemDecorations();
    }

    @Override
    protected void createAndSetListAdapter(ArrayList<T> items) {
        // When feed ads are off, a null AdConfig is passed to the seamless wrapper.
        final AdConfig adConfig = isFeedAdsEnabled() ? getAdConfig() : null;
        seamlessWrapperAdapter = new CarbonSeamlessRecyclerWrapperAdapter<>(getContext(), createListAdapter(items), adConfig);
        // The nesting is subclass adapter, then seamless wrapper, then load-more wrapper.
        // getAdapter unwraps it in this same order.
        loadMoreWrapperAdapter = new CarbonLoadMoreRecyclerWrapperAdapter<>(seamlessWrapperAdapter);

        recyclerView.setAdapter(loadMoreWrapperAdapter);
    }

    @Override
    protected void addItemsToAdapter(ArrayList<T> items) {
        // The first page replaces the content, which covers both the first load and a refresh;
        // every later page is appended. The outer wrapper is then notified so that the rows it
        // adds are laid out again as well.
        if (pageNumber == getFirstPageNumber()) {
            seamlessWrapperAdapter.getAdapter().setItems(items);
        } else {
            seamlessWrapperAdapter.getAdapter().addItems(items);
        }

        loadMoreWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    protected void clearAdapter() {
        // Both wrappers are created together, so when the outer one exists the seamless one exists
        // too.
        if (loadMoreWrapperAdapter != null) {
            seamlessWrapperAdapter.getAdapter().clear();
            loadMoreWrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isAdapterNullOrEmpty() {
        // This counts the adapter attached to the view, which is the outer wrapper, so any rows
        // the wrappers add are included.
        return recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0;
    }

    protected GridLayoutManager getRecyclerViewLayoutManager() {
        return new GridLayoutManager(getContext(), getResources().getInteger(getSpanCountIntegerRes()));
    }

    protected int getSpanCountIntegerRes() {
        return R.integer.carbon_grid_span_count;
    }

    protected RecyclerView.ItemDecoration getRecyclerViewItemDecoration() {
        return new CarbonSpacingItemDecoration(getContext(), getItemPaddingResId());
    }

    protected int getItemPaddingResId() {
        return R.dimen.carbon_small_margin;
    }

    @Override
    protected void startLoadingFeedAds() {
        // Ad requests are started on the first call and resumed on every later call.
        if (seamlessWrapperAdapter != null) {
            if (seamlessWrapperAdapter.isAdRequestsStarted()) {
                seamlessWrapperAdapter.resume();
            } else {
                seamlessWrapperAdapter.start();
            }
        }
    }

    @Override
    protected void pauseLoadingFeedAds() {
        if (seamlessWrapperAdapter != null) {
            seamlessWrapperAdapter.pause();
        }
    }

    @Override
    protected void setListVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
    }

    protected abstract A createListAdapter(ArrayList<T> items);

    @Override
    protected void jumpToTop() {
        // GridLayoutManager is a LinearLayoutManager, so the default grid takes this branch, with
        // an offset of 0 putting item 0 flush at the top. The stopScroll call then cancels any
        // fling that is still running.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        } else {
            recyclerView.scrollToPosition(0);
        }
        recyclerView.stopScroll();
    }

    protected final CarbonLoadMoreRecyclerWrapperAdapter<CarbonSeamlessRecyclerWrapperAdapter<A>> getLoadMoreWrapperAdapter() {
        return loadMoreWrapperAdapter;
    }

    /**
     * This returns the subclass's adapter from two wrapper levels down, or null while any level is
     * missing.
     */
    protected final A getAdapter() {
        return loadMoreWrapperAdapter != null
                && loadMoreWrapperAdapter.getAdapter() != null
                && loadMoreWrapperAdapter.getAdapter().getAdapter() != null
                ? loadMoreWrapperAdapter.getAdapter().getAdapter()
                : null;
    }

    protected final RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
