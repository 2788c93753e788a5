package com.alrolia.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.alrolia.android.R;
import com.alrolia.android.activity.VideoActivity;
import com.alrolia.android.adapter.ArticleRelatedNewsAdapter;
import com.alrolia.android.core.AlroliaApp;
import com.alrolia.android.network.alrolia_api.model.ArticleItem;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.alrolia.android.utils.QueryBuilder;
import com.fentavik.carbon.config.CarbonVideoConfig;
import com.fentavik.carbon.fragment.CarbonArticleRelatedNewsFragment;
import com.fentavik.carbon.utils.BundleUtils;
import com.fentavik.carbon.utils.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One page of the article pager. The feed item's title, spot and image show at once; the article
 * is then fetched by the item's id. A video article gets a play button for its parts, with a part
 * picker when it has more than one.
 */
public class ArticleFragment extends CarbonArticleRelatedNewsFragment<ArticleRelatedNewsAdapter, ArticleItem, FeedItem> {

    /**
     * Day, month name, year and 24-hour time, for example "05 Mart 2018 14:30". Used on the main
     * thread only.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMMM yyyy HH:mm", LocaleUtils.TR);

    /**
     * The item goes into the arguments under "feed_item", which CarbonBaseArticleFragment reads
     * back in onCreate.
     */
    public static ArticleFragment newInstance(FeedItem feedItem) {
        final Bundle bundle = new Bundle();
        BundleUtils.putFeedItemToBundle(bundle, feedItem);
        final ArticleFragment articleFragment = new ArticleFragment();
        articleFragment.setArguments(bundle);
        return articleFragment;
    }

    @Override
    protected void fetchArticle(String articleId) {
        AlroliaApp.getInstance().getNetworkManager().getArticleService()
                .getArticle(new QueryBuilder()
                        .pageType(getString(R.string.alrolia_article_type))
                        .id(articleId)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articleItemSubscriber());
    }

    /**
     * A missing date gives null, which hides the date view.
     */
    @Override
    protected String formatDate(Date date) {
        return date == null ? null : DATE_FORMAT.format(date);
    }

    /**
     * Also asked when the visibility delay passes before the article has arrived; there is no list
     * yet then.
     */
    @Override
    protected ArrayList<FeedItem> getRelatedNewsList() {
        return getArticleItem() == null ? null : getArticleItem().getRelatedItems();
    }

    @Override
    protected ArticleRelatedNewsAdapter createListAdapter(ArrayList<FeedItem> relatedNewsList) {
        return new ArticleRelatedNewsAdapter(getContext(), relatedNewsList, getAdConfig(), isSeamlessEnabled());
    }

    @Override
    protected int getRelatedNewsTitleResId() {
        return R.string.alrolia_related_news_title;
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.placeholder;
    }

    @Override
    protected boolean isVideoPartsEnabled() {
        return getArticleItem() != null && getArticleItem().isVideo();
    }

    /**
     * The parts list is null when the answer had no "partlar".
     */
    @Override
    protected int getPartListSize() {
        return getArticleItem() == null || getArticleItem().getParts() == null
                ? 0 : getArticleItem().getParts().size();
    }

    /**
     * The play button shows only once a video article with at least one part has loaded.
     */
    @Override
    protected int getActionIconResId() {
        return isVideoPartsEnabled() && getPartListSize() > 0 ? R.drawable.carbon_ic_radio_play : 0;
    }

    /**
     * Plays the part picked in the spinner, or the first part when there is no choice.
     */
    @Override
    protected View.OnClickListener getActionIconClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArticleItem articleItem = getArticleItem();
                VideoActivity.start(getContext(), CarbonVideoConfig
                        .builder(articleItem.getParts().get(getSpinnerSelectedPosition()))
                        .videoShareUrl(articleItem.getUrl())
                        .videoTime(articleItem.getVideoTime())
                        .screenName(articleItem.getTitle())
                        .build());
            }
        };
    }
}
