package com.fentavik.carbon.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Fragment pager with one page per item. Subclasses build the fragment for each page in getItem.
 */
public abstract class CarbonBaseTypeFragmentPagerAdapter<T> extends FragmentStatePagerAdapter {

    protected List<T> items;

    public CarbonBaseTypeFragmentPagerAdapter(FragmentManager fm, List<T> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
