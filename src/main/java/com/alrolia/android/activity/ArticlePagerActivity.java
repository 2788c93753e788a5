/*
 * Opens a pager of articles from one of three inputs: a single feed id, a push notification item,
 * or a list of feed items with a position. Each static start overload packs its input into the
 * intent through IntentUtils and starts the activity from the given context. The overrides give
 * the base pager class an ArticlePagerAdapter over a FeedItem list, and build FeedItem objects
 * from a bare id or from a push item.
 */
package com.alrolia.android.activity;

import android.content.Context;
import android.content.Intent;

import com.alrolia.android.adapter.ArticlePagerAdapter;
import com.alrolia.android.controller.LogController;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.fentavik.carbon.activity.CarbonArticlePagerActivity;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.network.model.CarbonPushInterface;
import com.fentavik.carbon.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticlePagerActivity extends CarbonArticlePagerActivity <ArticlePagerAdapter, FeedItem> {

    @Override
    protected ArticlePagerAdapter createViewPagerAdapter(List<FeedItem> feedItems) {
        return new ArticlePagerAdapter(getSupportFragmentManager(), feedItems);
    }

    /**
     * The id doubles as the URL, so an item built from an id alone carries the same string in both
     * fields.
     */
    @Override
    protected FeedItem createFeedItemFromId(String id) {
        FeedItem feedItem = new FeedItem(id);
        feedItem.setUrl(id);
        return feedItem;
    }

    /**
     * Only the push id and type are copied across; every other FeedItem field keeps whatever the
     * constructor sets.
     */
    @Override
    protected FeedItem createFeedItemFromPushItem(CarbonPushInterface pushItem) {
        FeedItem feedItem = new FeedItem(pushItem.getId());
        feedItem.setFeedType(pushItem.getType());
        return feedItem;
    }

    private static Intent newIntent(Context context){
        return new Intent(context, ArticlePagerActivity.class);
    }

    public static void start(Context context, String feedId) {
        LogController.debug("Tessaro","ArticlePagerActivity->start()",null);
        Intent intent = newIntent(context);
        IntentUtils.putFeedIdToIntent(intent, feedId);
        context.startActivity(intent);
    }

    public static void start(Context context, CarbonPushInterface pushItem){
        Intent intent = newIntent(context);
        IntentUtils.putPushItemToIntent(intent, pushItem);
        context.startActivity(intent);
    }

    /**
     * The list and the position go into the intent as two separate extras; callers need to keep
     * the position consistent with the list they pass.
     */
    public static void start(Context context, ArrayList<? extends CarbonFeedInterface> feedItems,
                             int position){
        Intent intent = newIntent(context);
        IntentUtils.putFeedItemsToIntent(intent, feedItems);
        IntentUtils.putPositionToIntent(intent, position);
        context.startActivity(intent);
    }
}
