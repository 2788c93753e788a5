package com.alrolia.android.fragment;

import android.os.Bundle;

import com.alrolia.android.network.alrolia_api.model.SubMenuItem;
import com.fentavik.carbon.network.model.CarbonMenuInterface;
import com.fentavik.carbon.utils.BundleUtils;
import com.fentavik.carbon.utils.CarbonTextUtils;
import com.fentavik.carbon.utils.Keys;

/**
 * One tab of a category pager. The first tab shows the parent category as a whole ("all"); the
 * others show one sub-category each.
 */
public class CategoryTabFragment extends CategoryFragment {

    private static final String KEY_ALL_TAB = "all_tab";

    public static CategoryTabFragment newInstance(SubMenuItem subMenuItem) {
        return newInstance(subMenuItem, false);
    }

    /**
     * allTab is true for the tab that shows the whole parent category.
     */
    public static CategoryTabFragment newInstance(SubMenuItem subMenuItem, boolean allTab) {
        final Bundle bundle = createArguments(subMenuItem);
        bundle.putBoolean(KEY_ALL_TAB, allTab);
        final CategoryTabFragment categoryTabFragment = new CategoryTabFragment();
        categoryTabFragment.setArguments(bundle);
        return categoryTabFragment;
    }

    @Override
    protected boolean isTabFragment() {
        return true;
    }

    /**
     * The toolbar belongs to the pager, which shows the parent category's title.
     */
    @Override
    protected boolean isToolbarCustomized() {
        return false;
    }

    /**
     * The "all" tab counts as the category itself. A sub-category tab adds its own title, so its
     * screen views and ads are told apart from the category's. The pager can make a tab visible
     * before its onCreate has run, so this reads the arguments directly.
     */
    @Override
    protected String getScreenName() {
        final Bundle arguments = getArguments();
        if (arguments.getBoolean(KEY_ALL_TAB)) {
            return super.getScreenName();
        }
        final CarbonMenuInterface menuItem = BundleUtils.getParcelableFromBundle(arguments, Keys.KEY_MENU_ITEM);
        return CarbonTextUtils.joinWithDash(super.getScreenName(), menuItem.getTitle());
    }
}
