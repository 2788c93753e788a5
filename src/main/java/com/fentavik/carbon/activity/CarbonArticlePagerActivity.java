/*
 * Shows one or more articles in a lockable pager, taking the items from the intent extras. The
 * subclass builds the adapter and converts an id or a push item into a feed item. Between onStart
 * and onStop the activity is registered on the default EventBus, so a LockViewPagerEvent locks or
 * unlocks paging. Back presses are posted as a BackPressEvent instead of finishing directly.
 */
package com.fentavik.carbon.activity;

import android.os.Bundle;

import com.fentavik.carbon.R;
import com.fentavik.carbon.adapter.CarbonArticleFragmentPagerAdapter;
import com.fentavik.carbon.core.CarbonBaseArticleDetailActivity;
import com.fentavik.carbon.event.BackPressEvent;
import com.fentavik.carbon.event.LockViewPagerEvent;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.network.model.CarbonPushInterface;
import com.fentavik.carbon.widget.CarbonLockableViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class CarbonArticlePagerActivity<A extends CarbonArticleFragmentPagerAdapter<F>, F extends CarbonFeedInterface> extends CarbonBaseArticleDetailActivity {

    private static final int DEFAULT_POSITION = 0;
    private int position = DEFAULT_POSITION;
    private List<F> feedItems;
    private CarbonLockableViewPager viewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_carbon_article_pager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = (CarbonLockableViewPager) findViewById(R.id.carbon_article_view_pager);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras are checked in this order: a list with its start position, one parcelled
            // item, an id, then a push item; the first key present wins.
            if (bundle.containsKey("feed_items")) {
                feedItems = bundle.getParcelableArrayList("feed_items");
                // Only the list case reads a position; the single-item cases keep
                // DEFAULT_POSITION, which is 0.
                position = bundle.getInt("position");
            } else if (bundle.containsKey("feed_item")) {
                feedItems = new ArrayList<>(1);
                feedItems.add((F) bundle.getParcelable("feed_item"));
            } else if (bundle.containsKey("feed_id")) {
                feedItems = new ArrayList<>(1);
                feedItems.add(createFeedItemFromId(bundle.getString("feed_id")));
            } else if (bundle.containsKey("push_item")) {
                feedItems = new ArrayList<>(1);
                feedItems.add(createFeedItemFromPushItem(bundle.getParcelable("push_item")));
            } else {
                // With none of these keys, no adapter is set and the pager stays empty.
                return;
            }
            setViewPagerAdapter();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press alone does not close the screen; whichever
        // subscriber handles BackPressEvent decides what happens.
        EventBus.getDefault().post(new BackPressEvent());
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void setViewPagerAdapter() {
        if (feedItems != null) {
            viewPager.setAdapter(createViewPagerAdapter(feedItems));
            viewPager.setCurrentItem(position);
        }
    }

    public void onEvent(LockViewPagerEvent lockViewPagerEvent) {
        viewPager.setLocked(lockViewPagerEvent.isLocked());
    }

    protected abstract A createViewPagerAdapter(List<F> feedItems);

    protected abstract F createFeedItemFromId(String feedId);

    protected abstract F createFeedItemFromPushItem(CarbonPushInterface pushItem);

}
