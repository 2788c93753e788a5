/*
 * Recycler feed fragment laid out as a pager. Like the other feed fragments, it keeps the
 * "menu_item" argument and forwards clicks to the navigation provider only while it is visible. An
 * EnableDisableRefreshEvent can also toggle its swipe-to-refresh. Load-more is switched through
 * the load-more wrapper adapter's flag, item spacing comes from CarbonPagerSpacingItemDecoration,
 * and tablet configuration changes are left unhandled.
 */
package com.fentavik.carbon.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.fentavik.carbon.adapter.CarbonFeedPagerRecyclerAdapter;
import com.fentavik.carbon.adapter.CarbonPagerSpacingItemDecoration;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.event.EnableDisableRefreshEvent;
import com.fentavik.carbon.event.FeedItemClickEvent;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.network.model.CarbonMenuInterface;
import com.fentavik.carbon.utils.BundleUtils;

public abstract class CarbonFeedPagerFragment<A extends CarbonFeedPagerRecyclerAdapter, F extends CarbonFeedInterface>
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

  @Override
  protected void handleTabletConfigurationChange(Configuration newConfig) {
    // Do not handle tablet configuration change.
  }

  // region events
  public void onEvent(FeedItemClickEvent<F> event) {
    // Only the visible fragment handles the click, so fragments that exist at the same time do not
    // all navigate for one event.
    if (getUserVisibleHint()) {
      CarbonApp.getInstance()
          .getNavigationProvider()
          .onFeedItemClicked(getActivity(), event);
    }
  }

  public void onEvent(EnableDisableRefreshEvent event) {
    if (isRefreshEnabled()) {
      // Follow the event's state only when refreshing is enabled for this fragment
      getSwipeRefreshLayout().setEnabled(event.isEnabled());
    }
  }
  // endregion events

  @Override
  protected void showLoadMoreFooter() {
    // Both toggles are skipped while no wrapper adapter exists yet.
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

  @Override
  protected RecyclerView.ItemDecoration getRecyclerViewItemDecoration() {
    // Spacing is the item padding dimension converted to pixels by getDimensionPixelOffset, which
    // truncates rather than rounds.
    return new CarbonPagerSpacingItemDecoration(getResources().getDimensionPixelOffset(getItemPaddingResId()));
  }
}
