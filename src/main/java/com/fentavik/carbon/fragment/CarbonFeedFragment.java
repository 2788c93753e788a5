/*
 * List-based feed fragment that reads its menu item from the "menu_item" argument once in onCreate
 * and exposes it to subclasses through getMenuItem. It hands feed item clicks to the app's
 * navigation provider.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;

import com.fentavik.carbon.adapter.CarbonFeedAdapter;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.event.FeedItemClickEvent;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.network.model.CarbonMenuInterface;
import com.fentavik.carbon.utils.BundleUtils;

public abstract class CarbonFeedFragment<A extends CarbonFeedAdapter, F extends CarbonFeedInterface>
    extends CarbonListFragment<A, F> {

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
    // Only a fragment currently visible to the user acts on the event, so feed fragments alive at
    // the same time do not each navigate for one click.
    if (getUserVisibleHint()) {
      CarbonApp.getInstance()
          .getNavigationProvider()
          .onFeedItemClicked(getActivity(), event);
    }
  }
  // endregion events
}
