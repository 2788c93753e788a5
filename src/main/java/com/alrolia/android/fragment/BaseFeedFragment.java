package com.alrolia.android.fragment;

import com.fentavik.carbon.adapter.CarbonFeedRecyclerAdapter;
import com.fentavik.carbon.fragment.CarbonFeedRecyclerFragment;
import com.fentavik.carbon.network.model.CarbonFeedInterface;

/**
 * Common base of the app's feed screens, the home feed and the category feeds. Each subclass
 * fetches its own page of items and builds its own adapter.
 */
public abstract class BaseFeedFragment<A extends CarbonFeedRecyclerAdapter, F extends CarbonFeedInterface>
        extends CarbonFeedRecyclerFragment<A, F> {

}
