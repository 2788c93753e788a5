/*
 * Wraps another RecyclerView adapter and adds one progress-bar footer after its last row while
 * load more is enabled and the wrapped adapter has rows. Every other position keeps its index, so
 * its type, creation and binding go to the wrapped adapter unchanged. An observer repeats the
 * wrapped adapter's full-change notifications as the wrapper's own, and destroy unregisters it.
 */
package com.fentavik.carbon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.carbon.R;

public final class CarbonLoadMoreRecyclerWrapperAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter {

  /**
   * An id resource serves as the footer's type number, so its value differs from the feed
   * adapter's id-based type.
   */
  private static final int VIEW_TYPE_LOAD_MORE = R.id.carbon_view_type_load_more;

  private final T adapter;
  private boolean loadMoreEnabled;
  /**
   * Registered in the constructor and removed by destroy. Until destroy is called, the wrapped
   * adapter holds a reference to this wrapper.
   */
  private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged() {
      super.onChanged();
      // Repeats the wrapped adapter's onChanged as a full refresh of the wrapper.
      notifyDataSetChanged();
    }
  };

  public CarbonLoadMoreRecyclerWrapperAdapter(T adapter) {
    this.adapter = adapter;
    adapter.registerAdapterDataObserver(observer);
  }

  public void destroy() {
    adapter.unregisterAdapterDataObserver(observer);
  }

  public void setLoadMoreEnabled(boolean loadMoreEnabled) {
    // Only a real change notifies, so repeated calls with the same value do nothing.
    if (this.loadMoreEnabled != loadMoreEnabled) {
      this.loadMoreEnabled = loadMoreEnabled;

      // The footer's index equals the wrapped count: with 5 items, the footer is inserted at or
      // removed from position 5.
      final int position = adapter.getItemCount();

      // An empty wrapped adapter shows no footer either way (see getItemCount), so no row comes
      // or goes.
      if (position == 0) {
        return;
      }

      if (loadMoreEnabled) {
        notifyItemInserted(position);
      } else {
        notifyItemRemoved(position);
      }
    }
  }

  @Override
  public int getItemCount() {
    int itemCount = adapter.getItemCount();
    // With no rows, the footer is hidden even when load more is on, so an empty list shows no
    // spinner.
    if (itemCount == 0) {
      return 0;
    } else {
      return loadMoreEnabled ? itemCount + 1 : itemCount;
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Example: with 5 wrapped items and load more on, position 5 is the footer and positions 0 to
    // 4 keep the wrapped types.
    return loadMoreEnabled && position == adapter.getItemCount() ? VIEW_TYPE_LOAD_MORE : adapter.getItemViewType(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == VIEW_TYPE_LOAD_MORE) {
      return new CarbonLoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_carbon_progress_bar, parent, false));
    }
    return adapter.onCreateViewHolder(parent, viewType);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The footer needs no binding. Other positions go through unchanged, because the footer is
    // always last.
    if (!(holder instanceof CarbonLoadMoreViewHolder)) {
      adapter.onBindViewHolder(holder, position);
    }
  }

  public final T getAdapter() {
    return adapter;
  }

  private static final class CarbonLoadMoreViewHolder extends RecyclerView.ViewHolder {

    CarbonLoadMoreViewHolder(View itemView) {
      super(itemView);
    }
  }
}
