/*
 * Turns a category's submenu items into tabs, each backed by a CategoryTabFragment. The first tab
 * is handled differently, both in how its fragment is made and in its title.
 */
package com.alrolia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alrolia.android.fragment.CategoryTabFragment;
import com.alrolia.android.network.alrolia_api.model.SubMenuItem;
import com.fentavik.carbon.adapter.CarbonBaseTypeFragmentPagerAdapter;

import java.util.List;

public class CategoryPagerAdapter extends CarbonBaseTypeFragmentPagerAdapter<SubMenuItem> {

    public CategoryPagerAdapter(final FragmentManager fm, final List<SubMenuItem> items) {
        super(fm, items);
    }

    @Override
    public Fragment getItem(final int position) {
        // Index 0 passes true as the extra argument, while the other tabs use the one-argument
        // factory; each tab gets the item at its own index.
        switch (position) {
            case 0:
                return CategoryTabFragment.newInstance(items.get(position), true);

            default:
                return CategoryTabFragment.newInstance(items.get(position));
        }
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        switch (position) {
            case 0:
                // The first tab shows this fixed literal instead of item 0's own title.
                return "Hepsi";

            default:
                return items.get(position).getTitle();
        }
    }

}
