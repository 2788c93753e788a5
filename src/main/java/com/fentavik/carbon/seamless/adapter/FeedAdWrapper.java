package com.fentavik.carbon.seamless.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.fentavik.carbon.R;
import com.fentavik.carbon.debugscreen.log.CLog;
import com.fentavik.carbon.event.EventRefreshFeedAdapter;
import com.fentavik.carbon.seamless.config.AdConfig;
import com.fentavik.carbon.seamless.network.model.AdType;
import com.fentavik.carbon.seamless.network.model.FeedAd;
import com.fentavik.carbon.seamless.utils.AdUtils;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * This is hidden class that does all the hard work.
 * It enables {@link CarbonSeamlessRecyclerWrapperAdapter} to remain as the entry point.
 * Just like a bridge.
 * <p>
 * The adapter injected in the constructor is wrapped by interleaving its items
 * with new item types (feed ad types), placed according to the feed ads of the {@link AdConfig}.
 *
 * <p>"onCreateViewHolder" uses the original (wrapped) adapter's same method for original view types,
 * {@link #onCreateViewHolder(ViewGroup, int)} separating ad view types from original view types with IDs.
 * <p>
 * When "onBindViewHolder" is called, it has to consider the wrapping done by adapter.
 * "feedAdWrapper.onBindViewHolder" helps properly handle the position of item to bind.
 *
 * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
 */
final class FeedAdWrapper {
    /**
     * At most five ad requests are pending at once. adRequestQueue has one slot per pending
     * request, and every load result frees one slot.
     */
    private static final int MAX_AD_REQUEST_SIZE = 5;
    /**
     * Upper bound of the ad view cache. Past 50 entries the earliest inserted position is dropped.
     */
    private static final int MAX_ENTRY_SIZE = 50;
    private static final String TAG = FeedAdWrapper.class.getSimpleName();

    /**
     * View types are resource ids, so onCreateViewHolder can tell ad rows from original rows by
     * value.
     */
    private static final int VIEW_TYPE_BANNER = R.id.carbon_view_type_banner;
    private static final int VIEW_TYPE_MAIA = R.id.carbon_view_type_maia;
    private static final int VIEW_TYPE_CUSTOM_NATIVE = R.id.carbon_view_type_custom_native;
    private static final int VIEW_TYPE_INVALID = R.id.carbon_view_type_invalid;

    private final AdConfig adConfig;
    private final List<FeedAd> feedAds;
    private final RecyclerView.AdapterDataObserver observer;
    private final Context context;
    /**
     * Keyed by wrapped position, not by the position in the wrapped adapter.
     */
    private LinkedHashMap<Integer, PublisherAdView> adViewMap;
    /**
     * Holds one entry per wrapped position, ads and original items alike. Its size is the item
     * count reported to the RecyclerView.
     */
    private SparseArrayCompat<ItemInfo> itemInfoSparseArray;

    private ArrayBlockingQueue<PublisherAdView> adRequestQueue;
    private final RecyclerView.Adapter adapter;
    private OnAdRequestQueueChangeListener onAdRequestQueueChangeListener;
    private int loadedAdCount = 0;
    /**
     * This is the number of ad slots in the current layout and is recounted on every layout pass.
     * loadedAdCount is reset only by flush().
     */
    private int requestedAdCount = 0;

    private boolean isPaused;

    private FeedAdWrapper(Builder builder) {

        this.context = builder.context;
        this.adapter = builder.adapter;
        this.adConfig = builder.adConfig;

        // Set adapter data observer
        this.observer = new WholeChangeObserver() {
            // The count the first layout below is built from.
            private int prevItemCount = adapter.getItemCount();

            @Override
            public void onChanged() {
                super.onChanged();
                // The layout is extended in place only when a previous count exists and the list
                // did not shrink. A change from an empty list and any shrink flush all cached
                // state and rebuild from position 0.
                if (prevItemCount != 0 && prevItemCount <= FeedAdWrapper.this.adapter.getItemCount()) {
                    // data set changed -> grow
                    createItemInfoSparseArray(adapter.getItemCount());
                } else {
                    // first change or data set shrank -> rebuild
                    reCreateItemInfoSparseArray(adapter.getItemCount());
                }

                prevItemCount = FeedAdWrapper.this.adapter.getItemCount();

            }
        };
        // Registered before the first layout is built, so later changes of the wrapped adapter
        // rebuild or extend it.
        adapter.registerAdapterDataObserver(observer);

        // Lists for manipulation.
        this.feedAds = AdUtils.getFeedAds(adConfig);

        // A cache to store ad views
        // If the configuration for ad view placement changes, we have to clear the view collection.
        this.adViewMap = new LinkedHashMap<Integer, PublisherAdView>(MAX_ENTRY_SIZE) {
            // Runs in insertion order, not access order, so re-showing a position does not keep
            // its ad view cached longer. The dropped ad view is destroyed.
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                final boolean isFull = this.size() > MAX_ENTRY_SIZE;
                if (isFull) {
                    ((PublisherAdView) eldest.getValue()).destroy();
                }
                return isFull;
            }
        };

        this.itemInfoSparseArray = new SparseArrayCompat<>();

        // This list is used for holding Ad Request cycles.
        this.adRequestQueue = new ArrayBlockingQueue<>(MAX_AD_REQUEST_SIZE);

        // create item info
        createItemInfoSparseArray(adapter.getItemCount());

        // Each freed request slot triggers another pass over the layout, so ads that did not fit
        // in the queue are requested later.
        onAdRequestQueueChangeListener = new OnAdRequestQueueChangeListener() {
            @Override
            public void onAdRequestQueueChanged() {
                initAdRequests();
            }
        };
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    int getItemCount() {
        // Original items plus the ads placed before or between them.
        return itemInfoSparseArray.size();
    }

    int getItemViewType(int position) {
        int itemViewType;

        final int size = itemInfoSparseArray.size();
        if (size == 0) {
            // Before createItemInfoSparseArray
            itemViewType = adapter.getItemViewType(position);
        } else {
            ItemInfo itemInfo = itemInfoSparseArray.get(position);
            // A position outside the layout yields -1. That value matches no ad view type, so
            // onCreateViewHolder hands such rows to the wrapped adapter.
            itemViewType = itemInfo == null ? RecyclerView.INVALID_TYPE : itemInfo.viewType;
        }

        return itemViewType;
    }

    private void reCreateItemInfoSparseArray(int feedItemCount) {
        flush();
        createItemInfoSparseArray(feedItemCount);
    }


    /**
     * Each wrapped position takes either an ad or the next original item, until every item is
     * placed, and ads after the last item are never added. For example, one ad with start index 2
     * and frequency 5 over 4 items gives items 0 and 1, then the ad, then items 2 and 3, which is
     * 5 entries. The config must leave some position without an ad, otherwise the loop never ends;
     * frequency 1 with start index 0, for instance, matches every position.
     */
    private void createItemInfoSparseArray(int feedItemCount) {
        int feedItemPosition = 0;
        int position = 0;
        requestedAdCount = 0;

        /*
        create SparseArray
         */
        while (feedItemPosition < feedItemCount) {
            final FeedAd feedAd = getFeedAd(position, feedAds);
            if (feedAd != null) {
                ++requestedAdCount;
                // For ad entries originalPosition stores the wrapped position itself, which
                // createAdView later reads back. An ad entry already laid out is kept, with its
                // requested flag.
                if (itemInfoSparseArray.get(position) == null) {
                    itemInfoSparseArray.put(position, ItemInfo.create(position, convertAdTypeToViewType(feedAd.getAdType()), feedAd));
                }
            } else {
                itemInfoSparseArray.put(position, ItemInfo.create(feedItemPosition, adapter.getItemViewType(feedItemPosition), null));
                feedItemPosition++;
            }
            position++;
        } // while
    }

    /**
     * turn feed ad type to view type ( {@link #getItemViewType(int)} )
     */
    private int convertAdTypeToViewType(final AdType adType) {
        final int viewType;
        switch (adType) {
            case MMA:
            case MRE:
            case INTERSTITIAL:
            case CUSTOM:
            case LB:
                viewType = VIEW_TYPE_BANNER;
                break;

            case MAIA:
                viewType = VIEW_TYPE_MAIA;
                break;
            // Types not listed get VIEW_TYPE_INVALID. isFeedAdViewType rejects that value, so such
            // rows go to the wrapped adapter.
            default:
                viewType = VIEW_TYPE_INVALID;
                break;

        }

        return viewType;
    }

    private FeedAd getFeedAd(int index, List<FeedAd> feedAds) {
        if (feedAds != null) {
            for (FeedAd ad : feedAds) {
                // Frequency 0 places an ad once, exactly at its start index. Any other frequency
                // places it wherever index % frequency equals the start index, e.g. 2, 7 and 12
                // for start 2 and frequency 5. A start index not below the frequency never
                // matches, and the first matching ad in list order wins.
                if (ad.getAdFrequency() == 0 && index == ad.getAdStartIndex()) {
                    return ad;
                } else if (ad.getAdFrequency() != 0 && index % ad.getAdFrequency() == ad.getAdStartIndex()) {
                    return ad;
                }
            }
        }

        return null;
    }

    /**
     * Returns appropriate {@link android.support.v7.widget.RecyclerView.ViewHolder}
     * inflated from {@param parent} for the passed in {@param viewType}
     *
     * @param parent   view that will hold the view
     * @param viewType type of the ViewHolder to be inflated
     * @return an initialized ViewHolder instance
     */
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = null;

        if (isFeedAdViewType(viewType)) {
            if (viewType == VIEW_TYPE_BANNER) {
                // Ad rows start as an empty FrameLayout, and the ad view is attached in
                // onBindViewHolder.
                result = new AdViewHolder(new FrameLayout(parent.getContext()));
            } else if (viewType == VIEW_TYPE_MAIA) {
                // Maia
            } else if (viewType == VIEW_TYPE_CUSTOM_NATIVE) {
                // Custom Native banner
            }

        } else {
            result = adapter.onCreateViewHolder(parent, viewType);
        }

        return result;
    }

    private boolean isFeedAdViewType(int viewType) {
        return viewType == VIEW_TYPE_BANNER || viewType == VIEW_TYPE_CUSTOM_NATIVE || viewType == VIEW_TYPE_MAIA;
    }

    /**
     * Note that, if "viewType" is found to be a feed ad item,
     * we don't have to deal with it.
     * This method is called because onCreateViewHolder got the chance to.
     * In this case, since we don't have an ad instance,
     * we can show no view within the ViewHolder instance returned.
     * This is why {@link AdViewHolder} has its FrameLayout hardcoded.
     * <p>
     * If "viewType" is in original view types,
     * then it is handled by using original (wrapped) adapter's same method.
     *
     * @param viewHolder which view to render
     * @param position   of item we want to render
     */
    void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CLog.d(TAG, "onBindViewHolder");
        if (!(viewHolder instanceof AdViewHolder)) {
            // map the wrapped position to the original item position
            final ItemInfo itemInfo = itemInfoSparseArray.get(position);

            // The position must exist in the layout. originalPosition is the index within the
            // wrapped adapter.
            adapter.onBindViewHolder(viewHolder, itemInfo.originalPosition);
        } else {
            // put the cached ad view into the container
            AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
            // A recycled holder can still contain the ad view of another position, so it is
            // emptied first.
            if (adViewHolder.container.getChildCount() > 0) {
                adViewHolder.container.removeAllViewsInLayout();
            }

            // Nothing is shown until the ad for this position has loaded or failed and has been
            // cached.
            PublisherAdView adView = adViewMap.get(position);
            if (adView != null) {
                // A view can have only one parent, so the ad view is detached from its previous
                // holder before it is added here.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeView(adView);
                }

                adViewHolder.container.addView(adView);
            }

        }
    }

    /**
     * Creates the ad view for the feed ad at the given position; called by initAdRequests().
     */
    private View createAdView(final int position) {
        FeedAd feedAd = (FeedAd) this.itemInfoSparseArray.get(position).item;

        // Rows without a FeedAd get no ad view.
        if (feedAd == null) {
            return null;
        }

        final PublisherAdView adView = new PublisherAdView(context);
        adView.setAdUnitId(feedAd.getAdUnitId());
        adView.setAdSizes(feedAd.getAdSize());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                CLog.e(TAG, "Failed to load feed ad with ad unit: " + adView.getAdUnitId());
                // hide the view
                adView.getLayoutParams().height = 0;
                // Success and failure both free one request slot and start the next pass. A failed
                // ad is cached with height 0, so its row collapses, and it counts toward
                // loadedAdCount.
                adRequestQueue.poll();
                onAdRequestQueueChangeListener.onAdRequestQueueChanged();
                injectAndSaveAdView(position, adView);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                CLog.i(TAG, "Loaded feed ad with ad unit: " + adView.getAdUnitId());
                // Restores the height that was 0 while the request ran, so the row takes space
                // only once an ad has arrived.
                adView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adRequestQueue.poll();
                onAdRequestQueueChangeListener.onAdRequestQueueChanged();
                injectAndSaveAdView(position, adView);
            }
        });

        // Layout Params for AdView
        FrameLayout.LayoutParams adViewParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        // The view starts with height 0, so an ad that has not loaded yet takes no space.
        adViewParams.gravity = Gravity.CENTER;
        adView.setLayoutParams(adViewParams);

        return adView;
    }


    /**
     * Requests ads for feed ad items not requested yet, as far as the request queue allows.
     */
    private void initAdRequests() {
        // No requests are made while paused. resume() runs this pass again.
        if (!isPaused) {
            CLog.d(TAG, "initAdRequests");
            int itemSize = itemInfoSparseArray.size();
            for (int position = 0; position < itemSize; position++) {

                ItemInfo itemInfo = itemInfoSparseArray.get(position);
                if (itemInfo.item instanceof FeedAd) {

                    // For ad entries originalPosition is the wrapped position, as set in
                    // createItemInfoSparseArray.
                    final PublisherAdView adView = (PublisherAdView) createAdView(itemInfo.originalPosition);

                    if (itemInfo.isRequested) {
                        continue;
                    }


                    // offer() fails once five requests are pending. The slot then stays
                    // unrequested until a result frees room and this pass runs again.
                    boolean isRequestCycleAvailable = adRequestQueue.offer(adView);
                    if (isRequestCycleAvailable && !itemInfo.isRequested) {
                        performAdRequest(adView);
                        itemInfo.isRequested = true;
                    }

                }

            }
        }
    }

    private void performAdRequest(final PublisherAdView adView) {
        final PublisherAdRequest adRequest = AdUtils.getPublisherAdRequest(context, adConfig);
        CLog.d(TAG, "Requested feed ad with ad unit: " + adView.getAdUnitId());
        adView.loadAd(adRequest);
    }

    /**
     * Notifies the change of the item at the position and stores its ad view.
     */
    private void injectAndSaveAdView(final int position, final PublisherAdView adView) {
        adapter.notifyItemChanged(position);
        saveAdView(position, adView);
        ++loadedAdCount;
        CLog.d(TAG, "notifyItemChanged " + loadedAdCount + " requested ad: " + requestedAdCount);
        // The event is posted once every ad slot of the current layout has a result. With 3 ad
        // slots, for example, it is posted on the third result.
        if (loadedAdCount == requestedAdCount) {
            // refresh adapter
            CLog.d(TAG, "EventRefreshFeedAdapter");
            EventBus.getDefault().post(new EventRefreshFeedAdapter());
        }
    }


    /**
     * add ad view to map
     */
    private void saveAdView(int position, PublisherAdView adView) {
        // Replaces any view cached for this position and may drop the earliest entry once there
        // are more than 50.
        adViewMap.put(position, adView);
    }

    /**
     * clear states
     */
    private void flush() {
        // Releases the cached ad views, then clears the layout, the cache, the queue and
        // loadedAdCount. requestedAdCount is recounted by the next layout pass.
        for (PublisherAdView adView : adViewMap.values()) {
            if (adView != null) {
                adView.destroy();
            }
        }

        adViewMap.clear();
        itemInfoSparseArray.clear();
        adRequestQueue.clear();
        loadedAdCount = 0;
        CLog.d(TAG, "flush");
    }

    void start() {
        initAdRequests();
    }

    void resume() {
        for (PublisherAdView adView : adViewMap.values()) {
            if (adView != null) {
                adView.resume();
            }
        }

        isPaused = false;
        initAdRequests();
    }

    void pause() {
        for (PublisherAdView adView : adViewMap.values()) {
            if (adView != null) {
                adView.pause();
            }
        }

        // Frees all pending slots so resume() can fill the queue again. isPaused blocks new
        // requests until then.
        adRequestQueue.clear();
        isPaused = true;
    }

    void destroy() {
        flush();
        // After this, changes of the wrapped adapter no longer rebuild the layout.
        adapter.unregisterAdapterDataObserver(observer);
    }

    private interface OnAdRequestQueueChangeListener {
        void onAdRequestQueueChanged();
    }

    /**
     * Data class for {@link FeedAdWrapper}
     */
    private static final class ItemInfo<T> {
        private final int originalPosition;
        private final int viewType;
        private final T item;
        private boolean isRequested;

        /**
         * realPosition becomes originalPosition. That is the index in the wrapped adapter for
         * items and the wrapped position for ads.
         */
        static <T> ItemInfo create(final int realPosition,
                                   final int viewType, final T item) {
            return new ItemInfo(realPosition, viewType, item);
        }

        ItemInfo(int originalPosition, int viewType, T item) {
            this.originalPosition = originalPosition;
            this.viewType = viewType;
            this.item = item;
        }
    }


    static final class Builder {

        private final Context context;
        private RecyclerView.Adapter adapter;
        private AdConfig adConfig;

        Builder(final Context context) {
            this.context = context;
        }

        Builder adapter(final RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        Builder adConfig(final AdConfig adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        FeedAdWrapper build() {
            return new FeedAdWrapper(this);
        }
    }

    private static final class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;

        /**
         * The container is the whole item view. It spans the list width and its height follows the
         * ad view.
         */
        AdViewHolder(View view) {
            super(view);
            container = (FrameLayout) view;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            container.setLayoutParams(layoutParams);
        }
    }
}
