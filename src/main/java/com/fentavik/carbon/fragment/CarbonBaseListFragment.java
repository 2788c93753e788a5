/*
 * Base class for paged lists with pull-to-refresh. It fetches the first page in onViewCreated
 * unless fetchItemsAutomatically is overridden, and refresh and retry reset pageNumber before
 * fetching again. Subclasses send results through itemListSubscriber, which routes them to
 * onResponse or onNetworkError. setListAdapter then creates the adapter, appends a page, or shows
 * the empty state, and records in incrementPageNumber whether the last page loaded. Tab fragments
 * use a shared static Handler: becoming visible schedules the delay and feed-ad runnables one
 * second later, and becoming invisible cancels them.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonBaseFragment;
import com.fentavik.carbon.event.JumpToTopEvent;
import com.fentavik.carbon.utils.CarbonErrorHandler;
import com.fentavik.carbon.widget.CarbonMultiStateView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;

import rx.Subscriber;

public abstract class CarbonBaseListFragment<I> extends CarbonBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, CarbonMultiStateView.RetryListener {

    /**
     * The one-second wait, used both for the delayRunnable and for starting feed ads in tab
     * fragments.
     */
    private static final long DELAY_MS = 1000L;

    protected static final int PAGING_VISIBLE_THRESHOLD = 3;

    /**
     * Static, so it is shared by every instance. removeCallbacks matches the exact runnable
     * object, so one fragment cancelling its posts does not affect another's.
     */
    private static final Handler DELAY_HANDLER = new Handler();

    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set while the base class is being constructed, so an override of getFirstPageNumber that
     * reads subclass fields would see their default values here.
     */
    protected int pageNumber = getFirstPageNumber();

    /**
     * Set to true after a non-empty page arrives and to false after a network error.
     */
    protected boolean incrementPageNumber = true;

    /**
     * The posted call may run after the fragment has been detached or hidden, so it checks isAdded
     * and visibility again before acting.
     */
    private final Runnable delayRunnable = new Runnable() {

        @Override
        public void run() {
            if (isAdded() && getUserVisibleHint()) {
                onDelayPassed();
            }
        }

    };

    /**
     * Same check as delayRunnable, used to start feed ads for tab fragments.
     */
    private final Runnable feedAdRunnable = new Runnable() {

        @Override
        public void run() {
            if (isAdded() && getUserVisibleHint()) {
                startLoadingFeedAds();
            }
        }

    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.carbon_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(getSwipeRefreshLayoutColorResIds());
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(isRefreshEnabled());
        registerMultiStateView(view, R.id.carbon_multi_state_frame_layout);
        // The indicator is posted before the fetch, and it is shown only if no items are present
        // when it runs.
        if (fetchItemsAutomatically()) {
            showRefreshingAtFirstLaunch();
            fetchItems(pageNumber);
        }
    }

    @Override
    public void onDestroy() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            setRefreshing(false);
        }
        super.onDestroy();
    }

    /**
     * For a fragment that is not a tab fragment, neither path runs, and onResponse starts its feed
     * ads instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isTabFragment()) {
            onTabFragmentBecomeVisible();
        } else if (isTabFragment()) {
            onTabFragmentBecomeInvisible();
        }
    }

    /**
     * Analytics and feed ads wait for DELAY_MS, but the interstitial starts loading right away.
     */
    private void onTabFragmentBecomeVisible() {
        DELAY_HANDLER.postDelayed(delayRunnable, DELAY_MS);
        DELAY_HANDLER.postDelayed(feedAdRunnable, DELAY_MS);
        loadInterstitial();
    }

    /**
     * Removing the callbacks cancels posts that have not run yet, so switching tabs within a
     * second stops those calls.
     */
    private void onTabFragmentBecomeInvisible() {
        DELAY_HANDLER.removeCallbacks(delayRunnable);
        DELAY_HANDLER.removeCallbacks(feedAdRunnable);
        if (isSeamlessEnabled()) {
            pauseLoadingFeedAds();
        }
    }

    /**
     * Called about one second after a tab becomes visible, and only while it is still added and
     * visible.
     */
    protected void onDelayPassed() {
        loadMma(getMmaView());
        sendScreenView();
    }

    @Override
    protected void initToolbar(View view) {
        super.initToolbar(view);
        setToolbarLogoClickListener();
        setToolbarTitleClickListener();
    }

    /**
     * Gets Toolbar's private logo view by reflection. If the field does not exist or cannot be
     * read, the stack trace is printed and no listener is added. Tapping the logo posts a
     * JumpToTopEvent, and onEvent turns that into jumpToTop.
     */
    @SuppressWarnings("all")
    private void setToolbarLogoClickListener() {
        ImageView toolbarLogo = null;
        try {
            Field logoViewField = Toolbar.class.getDeclaredField("mLogoView");
            logoViewField.setAccessible(true);
            if (getToolbar() != null) {
                toolbarLogo = (ImageView) logoViewField.get(getToolbar());
            }
            if (toolbarLogo != null) {
                toolbarLogo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new JumpToTopEvent());
                    }

                });
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as the logo listener, using the toolbar's private title view.
     */
    @SuppressWarnings("all")
    private void setToolbarTitleClickListener() {
        TextView toolbarTitle = null;
        try {
            Field titleTextViewField = Toolbar.class.getDeclaredField("mTitleTextView");
            titleTextViewField.setAccessible(true);
            if (getToolbar() != null) {
                toolbarTitle = (TextView) titleTextViewField.get(getToolbar());
            }
            if (toolbarTitle != null) {
                toolbarTitle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new JumpToTopEvent());
                    }

                });
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each emitted list goes to onResponse and any error goes to onNetworkError. Completion needs
     * no action.
     */
    protected Subscriber<ArrayList<I>> itemListSubscriber() {
        return new Subscriber<ArrayList<I>>() {

            @Override
            public void onCompleted() {
                // do nothing
            }

            @Override
            public void onError(Throwable error) {
                onNetworkError(error);
            }

            @Override
            public void onNext(ArrayList<I> itemList) {
                onResponse(itemList);
            }

        };
    }

    /**
     * Feed ads start only while this fragment is visible. A non-tab fragment starts them right
     * away, while a tab fragment posts the runnable, which checks visibility again after DELAY_MS.
     */
    protected void onResponse(ArrayList<I> itemList) {
        setListAdapter(itemList);
        if (getUserVisibleHint()) {
            if (!isTabFragment()) {
                startLoadingFeedAds();
            } else {
                DELAY_HANDLER.postDelayed(feedAdRunnable, DELAY_MS);
            }
        }
    }

    /**
     * A non-empty page either creates the adapter or is appended, and marks the page as loaded. An
     * empty first page clears the old items, as after a refresh that returned nothing, and shows
     * the empty state. An empty later page, for example page 2 with items already shown, only
     * hides the footer and keeps the list.
     */
    protected void setListAdapter(ArrayList<I> itemList) {
        setListVisibility(View.VISIBLE);
        setRefreshing(false);
        if (itemList != null && !itemList.isEmpty()) {
            if (isAdapterNullOrEmpty()) {
                createAndSetListAdapter(itemList);
            } else {
                addItemsToAdapter(itemList);
            }
            incrementPageNumber = true;
        } else {
            if (pageNumber == getFirstPageNumber()) {
                clearAdapter();
            }
            hideLoadMoreFooter();
            if (isAdapterNullOrEmpty() || pageNumber == getFirstPageNumber()) {
                CarbonMultiStateView multiStateView = getMultiStateView();
                multiStateView.setState(CarbonMultiStateView.State.EMPTY);
                multiStateView.setEmptyText(getEmptyErrorTextResId());
            }
        }
    }

    protected abstract boolean isAdapterNullOrEmpty();

    protected abstract void clearAdapter();

    protected abstract void createAndSetListAdapter(ArrayList<I> itemList);

    protected abstract void addItemsToAdapter(ArrayList<I> itemList);

    protected abstract void setListVisibility(int listVisibility);

    /**
     * The full error view appears only if there is nothing to show or a pull-to-refresh is
     * running. A failed load-more keeps the current items, hides the footer, and marks the page as
     * not loaded.
     */
    protected void onNetworkError(Throwable error) {
        if (isAdapterNullOrEmpty() || swipeRefreshLayout.isRefreshing()) {
            CarbonErrorHandler.onError(this, error);
            setListVisibility(View.INVISIBLE);
        }
        setRefreshing(false);
        hideLoadMoreFooter();
        incrementPageNumber = false;
    }

    @Override
    protected String getSeamlessEntity() {
        return getScreenName();
    }

    /**
     * Posted so the indicator is set once the layout can show it.
     */
    private void showRefreshingAtFirstLaunch() {
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(isAdapterNullOrEmpty());
            }

        });
    }

    /**
     * Posted to the view's queue, so calls take effect in the order they were made and the last
     * one wins.
     */
    protected void setRefreshing(final boolean refreshing) {
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing);
            }

        });
    }

    /**
     * Returns from the error state to content, shows the indicator, and reloads from the first
     * page.
     */
    @Override
    public void onRetry() {
        setRefreshing(true);
        getMultiStateView().setState(CarbonMultiStateView.State.CONTENT);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        resetPageNumber();
        fetchItems(pageNumber);
    }

    protected void resetPageNumber() {
        pageNumber = getFirstPageNumber();
    }

    protected int getFirstPageNumber() {
        return 0;
    }

    protected abstract void fetchItems(int page);

    protected abstract void hideLoadMoreFooter();

    protected void onLoadMore(int page) {
        fetchItems(page);
        showLoadMoreFooter();
    }

    protected abstract void showLoadMoreFooter();

    protected int[] getSwipeRefreshLayoutColorResIds() {
        return getColorProvider().getSwipeRefreshColorResIds();
    }

    protected int getProgressBarColorResId() {
        return getColorProvider().getAccentColorResId();
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isPagingEnabled() {
        return true;
    }

    protected boolean fetchItemsAutomatically() {
        return true;
    }

    @Override
    protected boolean sendAnalyticsAutomatically() {
        return !isTabFragment();
    }

    @Override
    protected boolean isSeamlessEnabled() {
        return true;
    }

    protected boolean isFeedAdsEnabled() {
        return true;
    }

    @Override
    protected boolean isToolbarCustomized() {
        return true;
    }

    protected abstract void pauseLoadingFeedAds();

    protected abstract void startLoadingFeedAds();

    protected abstract void jumpToTop();

    public void onEvent(JumpToTopEvent event) {
        jumpToTop();
    }

    protected final int getPageNumber() {
        return pageNumber;
    }

    protected final SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Resets the list for a new query by clearing items, showing content and the indicator, and
     * going back to the first page. Fetching is left to the caller.
     */
    void onQuerySubmitted() {
        clearAdapter();
        getMultiStateView().setState(CarbonMultiStateView.State.CONTENT);
        setRefreshing(true);
        resetPageNumber();
    }

}
