package com.fentavik.carbon.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavik.carbon.event.FeedItemClickEvent;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.utils.ContextUtils;
import com.fentavik.carbon.utils.TextViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Pages of one pager row of CarbonFeedPagerRecyclerAdapter. Each page is inflated from the row's
 * FeedView and shows a pager item's image, title and spot. A page click posts a FeedItemClickEvent
 * with the whole row list, the row position and the page position.
 */
class CarbonFeedPagerAdapter<F extends CarbonFeedInterface> extends PagerAdapter {

    private final ArrayList<F> pagerItems;
    private final CarbonFeedPagerRecyclerAdapter.FeedView feedView;
    private final int rowPosition;
    /**
     * The row list of the recycler adapter, sent with click events. Null until setItems is called.
     */
    private ArrayList<F> items;

    CarbonFeedPagerAdapter(ArrayList<F> pagerItems, CarbonFeedPagerRecyclerAdapter.FeedView feedView, int rowPosition) {
        this.pagerItems = pagerItems;
        this.feedView = feedView;
        this.rowPosition = rowPosition;
    }

    void setItems(ArrayList<F> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View pageView = LayoutInflater.from(container.getContext())
                .inflate(feedView.getLayoutResId(), container, false);
        final F pagerItem = pagerItems.get(position);

        // An id of 0 means the layout has no such view.
        if (feedView.getTitleId() != 0) {
            TextViewUtils.checkAndSetTextGone((TextView) pageView.findViewById(feedView.getTitleId()), pagerItem.getTitle());
        }
        if (feedView.getSpotId() != 0) {
            TextViewUtils.checkAndSetTextGone((TextView) pageView.findViewById(feedView.getSpotId()), pagerItem.getSpot());
        }
        if (feedView.getImageId() != 0) {
            final ImageView imageView = (ImageView) pageView.findViewById(feedView.getImageId());
            if (ContextUtils.isContextValid(imageView.getContext())) {
                Glide.with(imageView.getContext()).load(pagerItem.getImageUrl()).into(imageView);
            }
        }

        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FeedItemClickEvent<>(items, rowPosition, position));
            }
        });

        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
