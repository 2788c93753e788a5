/*
 * A feed fragment whose search behaviour lives in a CarbonSearchDelegate, created lazily on first
 * use. Lifecycle and menu callbacks are forwarded to the delegate, and several configuration
 * overrides return the delegate's answers. Submitting a query runs onQuerySubmitted, which fetches
 * the current page for the delegate's query through the abstract two-argument fetchItems.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;

import com.fentavik.carbon.adapter.CarbonFeedAdapter;
import com.fentavik.carbon.network.model.CarbonFeedInterface;

public abstract class CarbonSearchFragment<A extends CarbonFeedAdapter, F extends CarbonFeedInterface> extends CarbonFeedFragment<A, F> {

    private CarbonSearchDelegate carbonSearchDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegate().onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This anonymous listener links the delegate's interface to this fragment's
        // package-private onQuerySubmitted.
        getDelegate().onCreateOptionsMenu(menu, inflater, new CarbonSearchDelegate.OnQueryTextListener() {

            @Override
            public void onQuerySubmitted() {
                CarbonSearchFragment.this.onQuerySubmitted();
            }
        });
    }

    @Override
    void onQuerySubmitted() {
        // The fetch starts only after the base class has handled the submit.
        super.onQuerySubmitted();
        fetchItems(getPageNumber());
    }

    @Override
    protected boolean fetchItemsAutomatically() {
        return getDelegate().fetchItemsAutomatically();
    }

    @Override
    protected boolean isSeamlessEnabled() {
        return getDelegate().isSeamlessEnabled();
    }

    @Override
    protected String getScreenName() {
        return getDelegate().getScreenName();
    }

    @Override
    public int getEmptyErrorTextResId() {
        return getDelegate().getEmptyErrorTextId();
    }

    @Override
    protected void fetchItems(int pageNumber) {
        // The query is null until the first submit.
        fetchItems(getDelegate().getQuery(), pageNumber);
    }

    protected abstract void fetchItems(String query, int pageNumber);

    protected SearchView getSearchView() {
        return getDelegate().getSearchView();
    }

    /**
     * The delegate is created on first use, which is in onCreate, so getActivity already returns
     * the host activity.
     */
    private CarbonSearchDelegate getDelegate() {
        if (carbonSearchDelegate == null) {
            carbonSearchDelegate = new CarbonSearchDelegate(getActivity());
        }
        return carbonSearchDelegate;
    }
}
