package com.alrolia.android.fragment;

import android.os.Bundle;

import com.alrolia.android.R;
import com.alrolia.android.adapter.FeedAdapter;
import com.alrolia.android.core.AlroliaApp;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.alrolia.android.utils.QueryBuilder;
import com.fentavik.carbon.network.model.CarbonMenuInterface;
import com.fentavik.carbon.utils.BundleUtils;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Feed of one category, the menu item given to newInstance.
 */
public class CategoryFragment extends BaseFeedFragment<FeedAdapter, FeedItem> {

    /**
     * The menu item goes into the arguments under "menu_item", where CarbonFeedRecyclerFragment
     * reads it back as getMenuItem().
     */
    public static CategoryFragment newInstance(CarbonMenuInterface menuItem) {
        final CategoryFragment categoryFragment = new CategoryFragment();
        categoryFragment.setArguments(createArguments(menuItem));
        return categoryFragment;
    }

    static Bundle createArguments(CarbonMenuInterface menuItem) {
        final Bundle bundle = new Bundle();
        BundleUtils.putMenuItemToBundle(bundle, menuItem);
        return bundle;
    }

    @Override
    protected void fetchItems(final int pageNumber) {
        // The category is requested by the menu item's id, one page at a time, and delivered on
        // the main thread.
        AlroliaApp.getInstance().getNetworkManager().getFeedService()
                .getFeedList(new QueryBuilder()
                        .pageType(getString(R.string.alrolia_category_type))
                        .id(getMenuItem().getId())
                        .pageNumber(pageNumber)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(itemListSubscriber());
    }

    @Override
    protected FeedAdapter createListAdapter(ArrayList<FeedItem> feedItems) {
        return new FeedAdapter(getContext(), feedItems);
    }

    @Override
    protected String getToolbarTitle() {
        return getMenuItem().getTitle();
    }
}
