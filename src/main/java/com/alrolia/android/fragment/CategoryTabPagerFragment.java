/*
 * Shows a list of sub menu items as fixed tabs in a pager. newInstance puts the list in the
 * arguments under "sub_menu_list" and onCreate reads it back into subMenuItems. The toolbar title
 * and the pager adapter are both built from that field. The remaining overrides only return fixed
 * values: a customized toolbar, no seamless mode, no analytics, and the tab colour and
 * indicator-height resources.
 */
package com.alrolia.android.fragment;

import android.os.Bundle;

import com.alrolia.android.R;
import com.alrolia.android.adapter.CategoryPagerAdapter;
import com.alrolia.android.controller.LogController;
import com.alrolia.android.network.alrolia_api.model.SubMenuItem;
import com.fentavik.carbon.fragment.CarbonStaticTabPagerFragment;

import java.util.ArrayList;

public class CategoryTabPagerFragment extends CarbonStaticTabPagerFragment<CategoryPagerAdapter> {
    /**
     * Null until onCreate runs, so getToolbarTitle and createViewPagerAdapter depend on being
     * called after it.
     */
    private ArrayList<SubMenuItem> subMenuItems;

    public static CategoryTabPagerFragment newInstance(ArrayList<SubMenuItem> subMenuItems) {
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("sub_menu_list", subMenuItems);
        LogController.debug("Brightloom", "CategoryTabPagerFragment->newInstance()", null);
        CategoryTabPagerFragment categoryTabPagerFragment = new CategoryTabPagerFragment();
        categoryTabPagerFragment.setArguments(bundle);
        return categoryTabPagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for an instance made without newInstance, which would throw a
        // NullPointerException here.
        subMenuItems = getArguments().getParcelableArrayList("sub_menu_list");
    }

    @Override
    protected boolean isToolbarCustomized() {
        return true;
    }

    @Override
    protected boolean isSeamlessEnabled() {
        return false;
    }

    @Override
    protected boolean isAnalyticsEnabled() {
        return false;
    }

    @Override
    protected String getToolbarTitle() {
        // The title is the first item's title: an empty list throws IndexOutOfBoundsException and
        // a missing list throws NullPointerException.
        return subMenuItems.get(0).getTitle();
    }

    @Override
    protected CategoryPagerAdapter createViewPagerAdapter() {
        // The child fragment manager nests the page fragments inside this fragment, so their
        // lifecycle follows this fragment rather than the activity.
        return new CategoryPagerAdapter(getChildFragmentManager(), subMenuItems);
    }

    @Override
    protected int getTabNormalTextColorResId() {
        return R.color.tab_text_color_normal;
    }

    @Override
    protected int getTabSelectedTextColorResId() {
        return android.R.color.white;
    }

    @Override
    protected int getTabSelectedIndicatorColorResId() {
        return android.R.color.white;
    }

    @Override
    protected int getTabIndicatorHeightResId() {
        return R.dimen.tab_indicator_height;
    }
}
