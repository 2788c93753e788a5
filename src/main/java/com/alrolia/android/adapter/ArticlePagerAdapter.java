/*
 * Supplies the article pager with one fragment per feed item, so swiping moves between articles in
 * list order.
 */
package com.alrolia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alrolia.android.fragment.ArticleFragment;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.fentavik.carbon.adapter.CarbonArticleFragmentPagerAdapter;

import java.util.List;

public class ArticlePagerAdapter extends CarbonArticleFragmentPagerAdapter<FeedItem> {

    public ArticlePagerAdapter(final FragmentManager fm, final List<FeedItem> items) {
        super(fm, items);
    }

    @Override
    public Fragment getItem(final int position) {
        // Builds a new ArticleFragment from the item at this index of the list the base class
        // holds.
        return ArticleFragment.newInstance(items.get(position));
    }

}
