/*
 * The pager gets its page count and tab titles from PAGE_TITLES, and getItem supplies the fragment
 * for each page.
 */
package com.fentavik.carbon.debugscreen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Tabs of the debug screen. The single page is the log list.
 */
final class CarbonDebugScreenPagerAdapter extends FragmentPagerAdapter {

    private static final String[] PAGE_TITLES = {"Log"};

    CarbonDebugScreenPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position gets the log page; FragmentPagerAdapter calls this only when no fragment
        // for the position exists yet.
        return CarbonDebugScreenLogFragment.newInstance();
    }

    @Override
    public int getCount() {
        return PAGE_TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return PAGE_TITLES[position];
    }
}
