/*
 * Base for a tab pager whose tabs come from an asynchronous fetch. Once the view exists it shows
 * the loading state and calls the subclass's fetchItems. Results can be delivered through
 * itemListSubscriber: a list reveals the tab layout, switches to content and installs the adapter
 * the subclass builds, and an error goes to CarbonErrorHandler. Retry repeats the
 * loading-then-fetch sequence.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.fentavik.carbon.R;
import com.fentavik.carbon.utils.CarbonErrorHandler;
import com.fentavik.carbon.widget.CarbonMultiStateView;

import java.util.ArrayList;

import rx.Subscriber;

public abstract class CarbonDynamicTabPagerFragment<A extends FragmentStatePagerAdapter, T>
    extends CarbonBaseTabPagerFragment {

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_carbon_dynamic_tab_pager;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    registerMultiStateView(view, R.id.carbon_multi_state_frame_layout);
    getMultiStateView().setState(CarbonMultiStateView.State.LOADING);

    // The loading state is set before the fetch starts, so a response that arrives quickly still
    // ends in the content state.
    fetchItems();
  }

  protected abstract void fetchItems();

  protected Subscriber<ArrayList<T>> itemListSubscriber() {
    return new Subscriber<ArrayList<T>>() {
      @Override public void onCompleted() {
      }

      @Override public void onError(Throwable error) {
        onNetworkError(error);
      }

      @Override public void onNext(ArrayList<T> items) {
        onResponse(items);
      }
    };
  }

  protected void onResponse(ArrayList<T> items) {
    getTabLayout().setVisibility(View.VISIBLE);
    getMultiStateView().setState(CarbonMultiStateView.State.CONTENT);
    // The adapter is built from the fetched list only here, after the tabs and content are made
    // visible.
    setViewPagerAdapter(createViewPagerAdapter(items));
  }

  protected abstract A createViewPagerAdapter(ArrayList<T> items);

  @Override
  public void onRetry() {
    // The loading state is restored first so the screen does not keep showing the error while the
    // new fetch runs.
    getMultiStateView().setState(CarbonMultiStateView.State.LOADING);
    fetchItems();
  }

  protected void onNetworkError(Throwable error) {
    CarbonErrorHandler.onError(this, error);
  }
}
