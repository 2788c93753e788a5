/*
 * Shows pages in a ViewPager with a scrollable TabLayout. onViewCreated finds both views and
 * styles the tabs from the subclass colour hooks. Subclasses then call setViewPagerAdapter, which
 * links the tabs to the pager, selects getStartPosition, and removes the activity toolbar's
 * elevation while the tabs are on screen.
 */
package com.fentavik.carbon.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonBaseFragment;

public abstract class CarbonBaseTabPagerFragment extends CarbonBaseFragment {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.carbon_view_pager);
        tabLayout = (TabLayout) view.findViewById(R.id.carbon_tab_layout);
        customizeTabLayout(tabLayout);
    }

    @Override
    public void onDestroyView() {
        // The toolbar belongs to the activity and outlives this fragment's view, so its standard
        // elevation, removed in setViewPagerAdapter, is restored here.
        setToolbarElevation(getResources().getDimensionPixelSize(R.dimen.carbon_toolbar_elevation));
        super.onDestroyView();
    }

    /**
     * Colours and the indicator height come from the subclass resource hooks. Scrollable mode lets
     * the tabs extend past the screen width instead of being squeezed to fit.
     */
    private void customizeTabLayout(TabLayout tabLayout) {
        Resources resources = getResources();
        int tabNormalTextColor = resources.getColor(getTabNormalTextColorResId());
        int tabSelectedTextColor = resources.getColor(getTabSelectedTextColorResId());
        tabLayout.setTabTextColors(tabNormalTextColor, tabSelectedTextColor);
        int tabSelectedIndicatorColor = resources.getColor(getTabSelectedIndicatorColorResId());
        tabLayout.setSelectedTabIndicatorColor(tabSelectedIndicatorColor);
        int tabIndicatorHeight = resources.getDimensionPixelOffset(getTabIndicatorHeightResId());
        tabLayout.setSelectedTabIndicatorHeight(tabIndicatorHeight);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    protected int getTabIndicatorHeightResId() {
        return R.dimen.carbon_tab_indicator_height;
    }

    /**
     * Needs onViewCreated to have run, because viewPager and tabLayout are null before then. The
     * adapter is set before setupWithViewPager so the tabs can be built from its pages.
     */
    protected void setViewPagerAdapter(FragmentStatePagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getStartPosition());
        // Removes the toolbar shadow while the tabs are shown; onDestroyView puts it back.
        setToolbarElevation(0);
    }

    /**
     * The page selected when the adapter is set, which by default is the first page.
     */
    protected int getStartPosition() {
        return 0;
    }

    protected abstract int getTabSelectedTextColorResId();

    protected abstract int getTabNormalTextColorResId();

    protected abstract int getTabSelectedIndicatorColorResId();

    protected final ViewPager getViewPager() {
        return viewPager;
    }

    protected final TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Does nothing when the activity has no toolbar.
     */
    private void setToolbarElevation(int elevation) {
        Toolbar toolbar = getActivityToolbar();
        if (toolbar != null) {
            ViewCompat.setElevation(toolbar, elevation);
        }
    }

    @Override
    protected boolean isSeamlessEnabled() {
        return false;
    }

}
