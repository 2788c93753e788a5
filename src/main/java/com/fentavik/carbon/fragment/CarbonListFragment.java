/*
 * Base list fragment that ties the paging and refresh logic of CarbonBaseListFragment to an
 * ObservableListView with a typed adapter. Items arrive through createAndSetListAdapter and
 * addItemsToAdapter. When scrolling stops near the end, pageNumber is advanced and onLoadMore is
 * called, with incrementPageNumber blocking further triggers until it is set again. A progress-bar
 * footer marks loading more; it is added when paging is enabled, on retry and after a query is
 * submitted, and hideLoadMoreFooter removes it.
 */
package com.fentavik.carbon.fragment;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.fentavik.carbon.R;
import com.fentavik.carbon.adapter.CarbonBaseTypeAdapter;

import java.util.ArrayList;

public abstract class CarbonListFragment<A extends CarbonBaseTypeAdapter, I>
    extends CarbonBaseListFragment<I> implements AbsListView.OnScrollListener {

  private A adapter;
  private ObservableListView listView;
  private ProgressBar loadMoreFooter;

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_carbon_list;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The list is looked up before super.onViewCreated, so the overridden list hooks already have
    // it if the superclass calls them there.
    listView = (ObservableListView) view.findViewById(R.id.carbon_list_view);
    super.onViewCreated(view, savedInstanceState);
    listView.setOnScrollListener(this);
    addLoadMoreFooter();
  }

  @Override
  protected void createAndSetListAdapter(ArrayList<I> items) {
    adapter = createListAdapter(items);
    listView.setAdapter(adapter);
  }

  @Override
  protected void addItemsToAdapter(ArrayList<I> items) {
    // The first page replaces the adapter's items and later pages append, so reloading page one
    // does not duplicate rows.
    if (pageNumber == getFirstPageNumber()) {
      adapter.setItems(items);
    } else {
      adapter.addItems(items);
    }
  }

  @Override
  protected void clearAdapter() {
    if (adapter != null) {
      adapter.clear();
    }
  }

  @Override
  protected boolean isAdapterNullOrEmpty() {
    // With a footer added, the list holds a header/footer wrapper whose isEmpty reports on the
    // wrapped adapter.
    return listView.getAdapter() == null || listView.getAdapter()
        .isEmpty();
  }

  @Override
  protected void setListVisibility(int visibility) {
    listView.setVisibility(visibility);
  }

  @Override
  public void onRetry() {
    super.onRetry();
    // The footer is re-added because hideLoadMoreFooter may have removed it during the earlier
    // attempt.
    addLoadMoreFooter();
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Triggers when scrolling stops with the last visible row within PAGING_VISIBLE_THRESHOLD of
    // getCount, which includes the footer. For example, if the threshold were 5, then with 20 rows
    // and one footer, reaching position 16 loads the next page.
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
        && listView.getLastVisiblePosition() >= listView.getCount() - PAGING_VISIBLE_THRESHOLD
        && incrementPageNumber
        && isPagingEnabled()) {
      pageNumber++;
      onLoadMore(pageNumber);
      // Clearing the flag stops repeat triggers until it is set true again.
      incrementPageNumber = false;
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
  }

  @SuppressLint("InflateParams")
  private void addLoadMoreFooter() {
    // The footer is inflated once and reused. It starts invisible and is added only when the list
    // has no footer, so repeated calls do not stack footers.
    if (isPagingEnabled()) {
      if (loadMoreFooter == null) {
        loadMoreFooter = (ProgressBar) LayoutInflater.from(getActivity())
            .inflate(R.layout.layout_carbon_footer_load_more, null, false);
        loadMoreFooter.getIndeterminateDrawable()
            .setColorFilter(getResources().getColor(getProgressBarColorResId()),
                PorterDuff.Mode.SRC_IN);
      }
      loadMoreFooter.setVisibility(View.INVISIBLE);
      if (listView.getFooterViewsCount() == 0) {
        listView.addFooterView(loadMoreFooter);
      }
    }
  }

  @Override
  protected void showLoadMoreFooter() {
    if (loadMoreFooter != null) {
      loadMoreFooter.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void hideLoadMoreFooter() {
    // Hiding removes the footer instead of making it invisible; addLoadMoreFooter puts it back
    // later.
    if (loadMoreFooter != null && listView.getFooterViewsCount() > 0) {
      listView.removeFooterView(loadMoreFooter);
    }
  }

  @Override
  void onQuerySubmitted() {
    super.onQuerySubmitted();
    // A new query starts paging again, so the footer is restored.
    addLoadMoreFooter();
  }

  @Override
  protected void jumpToTop() {
    if (listView != null) {
      // The null check covers calls made before onViewCreated has looked up the list.
      listView.smoothScrollToPosition(0);
    }
  }

  @Override
  protected void startLoadingFeedAds() {
    // No implementation
  }

  @Override
  protected void pauseLoadingFeedAds() {
    // No implementation
  }

  protected final ObservableListView getListView() {
    return listView;
  }

  protected final A getAdapter() {
    return adapter;
  }

  protected abstract A createListAdapter(ArrayList<I> items);
}
