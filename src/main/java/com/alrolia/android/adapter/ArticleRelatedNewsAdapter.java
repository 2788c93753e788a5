/*
 * Sets up the base related-news list for articles. Each row uses the small feed layout with an
 * image and a title, and a small placeholder shows while images load. The bottom ad config and the
 * seamless flag pass straight to the base class.
 */
package com.alrolia.android.adapter;

import android.content.Context;

import com.alrolia.android.R;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.fentavik.carbon.adapter.CarbonFeedAdapter;
import com.fentavik.carbon.adapter.CarbonRelatedNewsAdapter;
import com.fentavik.carbon.seamless.config.AdConfig;

import java.util.ArrayList;

public class ArticleRelatedNewsAdapter
    extends CarbonRelatedNewsAdapter<FeedItem, CarbonFeedAdapter.CarbonFeedViewHolder> {

    public ArticleRelatedNewsAdapter(final Context context,
                                     final ArrayList<FeedItem> items,
                                     final AdConfig articleBottomAdConfig,
                                     final boolean articleBottomSeamless) {
        // Neither the ad config nor the seamless flag is kept here; only the base class uses them.
        super(context, items, articleBottomAdConfig, articleBottomSeamless);
    }

    @Override
    protected CarbonFeedAdapter.FeedView createFeedView() {
        // Maps the small row layout to its image and title view ids; no spot view is set for these
        // rows.
        return new CarbonFeedAdapter.FeedView.Builder()
                .layout(R.layout.item_feed_small)
                .image(R.id.feed_image)
                .title(R.id.feed_title)
                .build();
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.placeholder_small;
    }

}
