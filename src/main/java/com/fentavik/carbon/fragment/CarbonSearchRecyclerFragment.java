/*
 * Adds search to a paged feed list by forwarding lifecycle and menu callbacks to a search
 * delegate, which also supplies the query, screen name, empty-list text and paging flags. When the
 * delegate reports a submitted query, the fragment reloads its current page. Every page request
 * becomes a call to the subclass's query-aware fetch, carrying the delegate's current query.
 * getDelegate creates the delegate on first use from the hosting activity.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;

import com.fentavik.carbon.adapter.CarbonFeedRecyclerAdapter;
import com.fentavik.carbon.network.model.CarbonFeedInterface;

public abstract class CarbonSearchRecyclerFragment<A extends CarbonFeedRecyclerAdapter, F extends CarbonFeedInterface>
        extends CarbonFeedRecyclerFragment<A, F> {

    private CarbonSearchDelegate carbonSearchDelegate;

    /*
     * Lifecycle
     */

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
        // The anonymous listener routes the delegate's submit callback back to this fragment's
        // override, so the reload below runs on each submission.
        getDelegate().onCreateOptionsMenu(menu, inflater, new CarbonSearchDelegate.OnQueryTextListener() {
            @Override
            public void onQuerySubmitted() {
                CarbonSearchRecyclerFragment.this.onQuerySubmitted();
            }
        });
    }

    /*
     * Search
     */

    @Override
    void onQuerySubmitted() {
        super.onQuerySubmitted();
        // The superclass handles the submission first; the page reload then uses whatever page
        // number the superclass reports.
        fetchItems(getPageNumber());
    }

    /*
     * getters
     */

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

    /*
     * Data
     */

    @Override
    protected void fetchItems(int pageNumber) {
        // Bridges the superclass's page-only fetch to the query-aware abstract method, so
        // automatic and submit-triggered loads both carry the current query.
        fetchItems(getDelegate().getQuery(), pageNumber);
    }

    protected abstract void fetchItems(String query, int pageNumber);

    /*
     * Utils
     */

    protected SearchView getSearchView() {
        return getDelegate().getSearchView();
    }

    /**
     * The delegate is built from getActivity() on the first call, so that first call has to happen
     * while the fragment is attached to an activity.
     */
    protected CarbonSearchDelegate getDelegate() {
        if (null == carbonSearchDelegate) {
            carbonSearchDelegate = new CarbonSearchDelegate(getActivity());
        }
        return carbonSearchDelegate;
    }

}
