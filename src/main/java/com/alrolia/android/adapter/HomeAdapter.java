/*
 * Shows the home feed as small rows and turns any item that carries pager items into a horizontal
 * pager row with a number indicator. Each pager row's HomePagerAdapter and selected page are
 * cached in pagerAdapterPositionMap by row position, so a row that scrolls away and back returns
 * to the same page; setItems clears that cache. The adapter registers on the default EventBus in
 * its constructor, so destroy must be called to unregister it.
 */
package com.alrolia.android.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrolia.android.R;
import com.alrolia.android.event.PagerItemClickEvent;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.alrolia.android.widget.NumberIndicatorLayout;
import com.fentavik.carbon.adapter.CarbonFeedRecyclerAdapter;
import com.fentavik.carbon.event.EnableDisableRefreshEvent;
import com.fentavik.carbon.event.FeedItemClickEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends CarbonFeedRecyclerAdapter<FeedItem, CarbonFeedRecyclerAdapter.CarbonFeedViewHolder> {

    /**
     * Maps each row position to the pager adapter built for that row and the page last selected in
     * it.
     */
    private final SparseArray<Pair<HomePagerAdapter, Integer>> pagerAdapterPositionMap;

    public HomeAdapter(final Context context, final ArrayList<FeedItem> items) {
        super(context, items);

        pagerAdapterPositionMap = new SparseArray<>();

        EventBus.getDefault().register(this);
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setItems(final List<FeedItem> items) {
        // Cleared before the new list is set, because the keys are positions in the old list.
        pagerAdapterPositionMap.clear();
        super.setItems(items);
    }

    @Override
    protected FeedView createFeedView() {
        return new FeedView.Builder()
                .layout(R.layout.item_feed_small)
                .image(R.id.feed_image)
                .title(R.id.feed_title)
                .build();
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.placeholder_small;
    }

    @Override
    public int getItemViewType(final int position) {
        final FeedItem feedItem = items.get(position);

        final List<? extends FeedItem> pagerList = feedItem.getPagerItems();
        // A row becomes a pager only when its pager list is non-null and non-empty;
        // R.id.item_feed_pager serves as that row's view type.
        return (pagerList == null || pagerList.isEmpty())
                ? super.getItemViewType(position) : R.id.item_feed_pager;
    }

    @Override
    protected RecyclerView.ViewHolder createFeedViewHolder(final ViewGroup parent,
                                                           final FeedView feedView,
                                                           final int feedType) {
        return (feedType == R.id.item_feed_pager)
                ? new PagerViewHolder(layoutInflater.inflate(R.layout.item_feed_pager, parent, false))
                : super.createFeedViewHolder(parent, feedView, feedType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PagerViewHolder) {
            bindPagerViewHolder((PagerViewHolder) holder, position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private void bindPagerViewHolder(final PagerViewHolder holder, final int position) {
        final Pair<HomePagerAdapter, Integer> adapterPositionPair = pagerAdapterPositionMap.get(position);

        final HomePagerAdapter adapter;
        final int pagerPosition;

        if (adapterPositionPair == null) {
            pagerPosition = 0;
            final FeedItem feedItem = items.get(position);

            // Works on a copy that puts the row's own item first, followed by its pager items;
            // three pager items, for example, give four pages.
            final List<FeedItem> pagerItems = new ArrayList<>(feedItem.getPagerItems());
            pagerItems.add(0, feedItem);

            adapter = new HomePagerAdapter(pagerItems, position);
            pagerAdapterPositionMap.put(position, Pair.create(adapter, pagerPosition));
        } else {
            adapter = adapterPositionPair.first;
            pagerPosition = adapterPositionPair.second;
        }

        // The pager's id is set to the row position so that a page-change listener can tell
        // whether the holder still shows its own row.
        holder.pager.setId(position);
        holder.pager.setAdapter(adapter);
        holder.pager.setCurrentItem(pagerPosition);
        // setAdapter and setCurrentItem above run while the previous binding's listener may still
        // be attached; clearing it here leaves only the new listener.
        holder.pager.clearOnPageChangeListeners();
        holder.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {
                // Refresh is enabled only while the pager is idle and disabled while it is being
                // dragged or settling.
                EventBus.getDefault().post(new EnableDisableRefreshEvent(state == ViewPager.SCROLL_STATE_IDLE));
            }

            @Override
            public void onPageSelected(final int pagerPosition) {
                // Ignores callbacks for a row the holder no longer shows, so a selected page is
                // never stored under the wrong row.
                if (holder.pager.getId() == position) {
                    pagerAdapterPositionMap.put(position, Pair.create(adapter, pagerPosition));
                    holder.indicator.setPosition(pagerPosition);
                }
            }
        });

        // Gives the indicator one number per page. This listener's position is the tapped number,
        // not the row, and the pager moves to that page.
        holder.indicator.init(adapter.getCount(), new NumberIndicatorLayout.NumberClickListener() {
            @Override
            public void onNumberClicked(final TextView textView, final int position) {
                holder.pager.setCurrentItem(position);
            }
        });

        holder.indicator.setPosition(pagerPosition);
    }

    public void onEvent(final PagerItemClickEvent event) {
        // Turns a tap inside a pager into a feed-item click that carries the whole list together
        // with the row and page positions.
        EventBus.getDefault().post(new FeedItemClickEvent<>(items, event.rowPosition, event.position));
    }

    private static final class PagerViewHolder extends RecyclerView.ViewHolder {

        ViewPager pager;
        NumberIndicatorLayout indicator;

        PagerViewHolder(final View itemView) {
            super(itemView);

            pager = (ViewPager) itemView.findViewById(R.id.feed_pager);
            indicator = (NumberIndicatorLayout) itemView.findViewById(R.id.feed_pager_indicator);
        }

    }

}
