/*
 * Recycler-based feed fragment. It reads the "menu_item" argument once in onCreate for getMenuItem
 * and forwards FeedItemClickEvent to the app's navigation provider only while the fragment is
 * visible to the user. It shows or hides load-more by setting the wrapper adapter's load-more
 * flag.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;

import com.fentavik.carbon.adapter.CarbonFeedRecyclerAdapter;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.event.FeedItemClickEvent;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.network.model.CarbonMenuInterface;
import com.fentavik.carbon.utils.BundleUtils;

public abstract class CarbonFeedRecyclerFragment<A extends CarbonFeedRecyclerAdapter, F extends CarbonFeedInterface>
    extends CarbonRecyclerFragment<A, F> {

  private CarbonMenuInterface menuItem;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    menuItem =
        BundleUtils.getParcelableFromBundle(getArguments(), "menu_item");
  }

  protected final CarbonMenuInterface getMenuItem() {
    return menuItem;
  }

  // region events
  public void onEvent(FeedItemClickEvent<F> event) {
    // Without this visibility check, every feed fragment alive at once would navigate for the same
    // click.
    if (getUserVisibleHint()) {
      CarbonApp.getInstance()
          .getNavigationProvider()
          .onFeedItemClicked(getActivity(), event);
    }
  }
  // endregion events

  @Override
  protected void showLoadMoreFooter() {
    // Each toggle is skipped while getLoadMoreWrapperAdapter returns null.
    if (getLoadMoreWrapperAdapter() != null) {
      getLoadMoreWrapperAdapter().setLoadMoreEnabled(true);
    }
  }

  @Override
  protected void hideLoadMoreFooter() {
    if (getLoadMoreWrapperAdapter() != null) {
      getLoadMoreWrapperAdapter().setLoadMoreEnabled(false);
    }
  }
}
