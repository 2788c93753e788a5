/*
 * Drawer menu built on an ExpandableListView. Menu items come from the "menu_items" argument, or
 * from the subclass's fetchMenuItems when that yields null, with results routed through
 * menuItemListSubscriber. Either way the list passes through createListAdapter and then
 * setListAdapter, which keeps menuItems and adapter in step. Clicks on a leaf group or a child
 * mark it selected in the adapter, record category titles on CarbonApp, pass the item to the host
 * activity and close the drawer, so the host must be a CarbonMainActivity. A MenuItemFetchEvent
 * refetches only while no items are held.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.fentavik.carbon.R;
import com.fentavik.carbon.activity.CarbonMainActivity;
import com.fentavik.carbon.adapter.CarbonExpandableDrawerAdapter;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.core.CarbonBaseFragment;
import com.fentavik.carbon.event.MenuItemFetchEvent;
import com.fentavik.carbon.network.model.CarbonMenuInterface;
import com.fentavik.carbon.utils.BundleUtils;

import java.util.List;

import rx.Subscriber;

public abstract class CarbonExpandableDrawerFragment<A extends CarbonExpandableDrawerAdapter, M extends CarbonMenuInterface>
    extends CarbonBaseFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

  /**
   * Mirrors the adapter's items once setListAdapter has run; before that it holds the argument
   * value, possibly null.
   */
  private List<M> menuItems;
  private ExpandableListView listView;
  private A adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A null result makes onViewCreated fetch the items instead of building the adapter from them.
    menuItems = BundleUtils.getParcelableArrayListFromBundle(getArguments(), "menu_items");
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_carbon_expandable_drawer;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.setBackgroundColor(getResources().getColor(getDrawerBackgroundColorResId()));
    listView = (ExpandableListView) view.findViewById(R.id.carbon_drawer_list_view);
    listView.setOnGroupClickListener(this);
    listView.setOnChildClickListener(this);
    if (menuItems == null) {
      fetchMenuItems();
    } else {
      setListAdapter(createListAdapter(menuItems));
    }
    // The status bar height becomes top padding on the fixed header when a subclass supplies one,
    // otherwise on the list itself.
    View fixedHeaderView = getFixedHeaderView((ViewGroup) view);
    if (fixedHeaderView != null) {
      fixedHeaderView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.status_bar_height), 0, 0);
      addViewToFrameLayout(view, R.id.carbon_drawer_fixed_header_container, fixedHeaderView);
    } else {
      listView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.status_bar_height), 0, 0);
    }
    // A null footer is skipped by addViewToFrameLayout, so the default adds nothing.
    addViewToFrameLayout(view, R.id.carbon_drawer_fixed_footer_container,
        getFixedFooterView((ViewGroup) view));
  }

  protected int getDrawerBackgroundColorResId() {
    return android.R.color.white;
  }

  protected View getFixedHeaderView(ViewGroup parent) {
    return null;
  }

  protected View getFixedFooterView(ViewGroup parent) {
    return null;
  }

  private void addViewToFrameLayout(View root, int frameLayoutResId, View contentView) {
    if (contentView != null) {
      FrameLayout container = (FrameLayout) root.findViewById(frameLayoutResId);
      container.addView(contentView);
    }
  }

  protected abstract void fetchMenuItems();

  protected abstract A createListAdapter(List<M> menuItems);

  /**
   * Returning true consumes the click on a leaf group, which has no children to expand; groups
   * with children return false, and the list expands or collapses them normally. The parent title
   * is recorded for every group click. A leaf that is already selected is not sent to the activity
   * again but still closes the drawer, and a non-selectable leaf is forwarded without being
   * highlighted.
   */
  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    boolean isCollapsedAfterClick = false;
    CarbonMenuInterface menuItem = adapter.getGroup(groupPosition);
    CarbonApp.getInstance().setParentCategory(menuItem.getTitle());
    if (adapter.getChildrenCount(groupPosition) == 0) {
      if (!menuItem.isSelected()) {
        if (menuItem.isSelectable()) {
          adapter.setSelectedItem(groupPosition);
        }
        onMenuItemSelected(menuItem);
      }
      closeDrawer();
      isCollapsedAfterClick = true;
    }
    return isCollapsedAfterClick;
  }

  /**
   * Always consumes the click and closes the drawer. Titles are recorded, the child is highlighted
   * and the activity notified only when the child is not already selected; unlike groups, there is
   * no isSelectable check here.
   */
  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
      int childPosition, long id) {
    CarbonMenuInterface menuItem = adapter.getChild(groupPosition, childPosition);
    if (!menuItem.isSelected()) {
      CarbonApp.getInstance().setParentCategory(adapter.getGroup(groupPosition).getTitle());
      CarbonApp.getInstance().setChildCategory(menuItem.getTitle());
      adapter.setSelectedItem(groupPosition, childPosition);
      onMenuItemSelected(menuItem);
    }
    closeDrawer();
    return true;
  }

  private void closeDrawer() {
    ((CarbonMainActivity) getActivity()).closeDrawer();
  }

  @Override
  protected boolean isAnalyticsEnabled() {
    return false;
  }

  // region Events

  public void onEvent(MenuItemFetchEvent event) {
    // Null and empty both count as missing, so an event after the items have loaded does nothing.
    if (isMenuItemsEmpty()) {
      fetchMenuItems();
    }
  }

  private <T extends CarbonMenuInterface> void onMenuItemSelected(T menuItem) {
    ((CarbonMainActivity) getActivity()).setSelectedMenuItem(menuItem);
  }

  // endregion Events

  // region Helper Methods

  @SuppressWarnings("unchecked")
  protected void setListAdapter(A adapter) {
    // menuItems is read back from the adapter so isMenuItemsEmpty reflects what the adapter holds;
    // the raw List cast bridges the adapter's element type to M.
    menuItems = (List<M>) (List) adapter.getMenuItems();
    this.adapter = adapter;

    // A list already showing items keeps its current adapter on screen, while the field used for
    // click lookups still takes the new one.
    if (isListViewEmpty()) {
      listView.setAdapter(adapter);
    }
  }

  private boolean isListViewEmpty() {
    return listView.getAdapter() == null || listView.getAdapter().getCount() == 0;
  }

  private boolean isMenuItemsEmpty() {
    return menuItems == null || menuItems.isEmpty();
  }

  protected Subscriber<List<M>> menuItemListSubscriber() {
    return new Subscriber<List<M>>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable error) {
        // Errors are only printed, and the drawer keeps whatever it showed before.
        error.printStackTrace();
      }

      @Override
      public void onNext(List<M> menuItems) {
        onResponse(menuItems);
      }
    };
  }

  /**
   * Routes a fetched list through the same adapter path used for items from the arguments.
   */
  protected void onResponse(List<M> menuItems) {
    setListAdapter(createListAdapter(menuItems));
  }

  // endregion Helper Methods
}
