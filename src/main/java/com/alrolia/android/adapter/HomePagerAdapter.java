/*
 * Supplies the pages of a ViewPager row from a list of feed items. The pager calls instantiateItem
 * to build and attach a page view for a position, and destroyItem to detach it again. The view
 * itself serves as the page's key object, which is what isViewFromObject compares. The list is
 * kept by reference, so getCount follows its current size.
 */
package com.alrolia.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolia.android.R;
import com.alrolia.android.event.PagerItemClickEvent;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.bumptech.glide.Glide;
import com.fentavik.carbon.utils.ContextUtils;
import com.fentavik.carbon.utils.TextViewUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Pages of one pager row of the home feed, each an image with its title. A tap on a page posts
 * PagerItemClickEvent with the row and the page position; HomeAdapter turns it into a feed item
 * click.
 */
public class HomePagerAdapter extends PagerAdapter {

    /**
     * Indexed by page position, so position 0 is the first item of the list.
     */
    private final List<FeedItem> items;

    /**
     * Position of this pager's row in the outer feed; it is copied into every click event.
     */
    private final int rowPosition;

    public HomePagerAdapter(final List<FeedItem> items, final int rowPosition) {
        this.items = items;
        this.rowPosition = rowPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final Context context = container.getContext();
        final FeedItem feedItem = items.get(position);

        // Inflated with attachToRoot false because the page is added to the container by hand
        // below; attaching here too would add it twice.
        final View page = LayoutInflater.from(context).inflate(R.layout.item_home_pager_page, container, false);
        final ImageView image = (ImageView) page.findViewById(R.id.home_pager_page_image);
        final TextView title = (TextView) page.findViewById(R.id.home_pager_page_title);

        TextViewUtils.checkAndSetTextGone(title, feedItem.getTitle());
        // When ContextUtils rejects the context no image request is made, and the page shows its
        // title only.
        if (ContextUtils.isContextValid(context)) {
            Glide.with(context)
                    .load(feedItem.getImageUrl())
                    .placeholder(R.drawable.placeholder)
                    .into(image);
        }

        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The position is the one captured when this page was built, so a tap on the third
                // page of row 4 posts (4, 2).
                EventBus.getDefault().post(new PagerItemClickEvent(rowPosition, position));
            }
        });

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The object is the page view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

}
