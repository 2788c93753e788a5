/*
 * Pages through schedule tabs using the dynamic tab pager layout, and opens on the current day.
 * Subclasses supply fetchItems.
 */
package com.fentavik.carbon.fragment;

import android.support.v4.app.FragmentStatePagerAdapter;

import com.fentavik.carbon.R;
import com.fentavik.carbon.adapter.CarbonSchedulePagerAdapter;
import com.fentavik.carbon.network.model.CarbonScheduleInterface;
import com.fentavik.carbon.utils.DateUtils;

public abstract class CarbonSchedulePagerFragment<A extends CarbonSchedulePagerAdapter, S extends CarbonScheduleInterface> extends CarbonDynamicTabPagerFragment<A, S> {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carbon_dynamic_tab_pager;
    }

    @Override
    protected void setViewPagerAdapter(FragmentStatePagerAdapter pagerAdapter) {
        // The adapter must be in place before the current item is set. The next call selects the
        // page whose index equals DateUtils.getCurrentDayOfWeek.
        super.setViewPagerAdapter(pagerAdapter);
        //noinspection ConstantConditions
        getViewPager().setCurrentItem(DateUtils.getCurrentDayOfWeek());
    }

    @Override
    protected abstract void fetchItems();
}
