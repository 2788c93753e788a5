/*
 * Holds the search box state for a hosting fragment, which forwards onCreate, onResume and
 * onCreateOptionsMenu to it. The options menu call inflates the search item, keeps its SearchView
 * and wires its listeners. Submitting a query stores the text, hides the keyboard, clears focus
 * and then tells the listener, which reads the text back through getQuery. The flag set in
 * onResume makes the next focus gain be cleared once.
 */
package com.fentavik.carbon.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fentavik.carbon.R;

final class CarbonSearchDelegate {

    private final Activity activity;

    private SearchView searchView;
    private String query;
    private boolean disableSearchViewFocus;

    CarbonSearchDelegate(Activity activity) {
        this.activity = activity;
    }

    void onCreate(@NonNull Fragment fragment) {
        // Without this, onCreateOptionsMenu is never called, and the search item is never added.
        fragment.setHasOptionsMenu(true);
    }

    void onResume() {
        if (searchView != null) {
            // Only when a SearchView already exists does the next focus gain get cleared once, in
            // the focus listener below.
            disableSearchViewFocus = true;
        }
    }

    void onCreateOptionsMenu(@NonNull Menu menu,
                             @NonNull MenuInflater inflater,
                             @NonNull final OnQueryTextListener listener) {
        inflater.inflate(R.menu.carbon_menu_search, menu);

        final MenuItem menuItem = menu.findItem(R.id.carbon_menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setQueryHint(activity.getString(R.string.carbon_action_search));
        // The view is shown expanded instead of as a collapsed icon.
        searchView.onActionViewExpanded();
        // The maximum width is removed so the box can fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // The inner text field is found through the appcompat id and checked for null. It is set
        // to capitalize sentences.
        final EditText editText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        if (editText != null) {
            editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is stored before the listener is called, so a fetch started from the
                // listener reads the new text. Returning true marks the submit as handled.
                setQuery(query);
                hideKeyboard(activity);
                searchView.clearFocus();
                listener.onQuerySubmitted();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false does nothing for each keystroke, so searches run only on submit.
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && disableSearchViewFocus) {
                    searchView.clearFocus();
                    disableSearchViewFocus = false;
                }
            }
        });
    }

    /**
     * These fixed answers back the matching overrides in CarbonSearchFragment.
     */
    boolean fetchItemsAutomatically() {
        return false;
    }

    boolean isSeamlessEnabled() {
        return false;
    }

    @NonNull
    String getScreenName() {
        return activity.getString(R.string.carbon_action_search);
    }

    @StringRes
    int getEmptyErrorTextId() {
        return R.string.carbon_error_text_empty_search;
    }

    @Nullable
    String getQuery() {
        return query;
    }

    @Nullable
    SearchView getSearchView() {
        return searchView;
    }

    private void setQuery(@Nullable String query) {
        this.query = query;
    }

    private void hideKeyboard(@Nullable Activity activity) {
        // The keyboard is hidden only for a live activity with a focused view, because the window
        // token comes from that view.
        if (activity != null && !activity.isFinishing()) {
            final View view = activity.getCurrentFocus();

            if (view != null) {
                final InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    interface OnQueryTextListener {
        void onQuerySubmitted();
    }
}
