/*
 * Builds a tab pager screen from a fixed layout, and once its views exist, installs whichever
 * adapter the subclass returns from createViewPagerAdapter.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.fentavik.carbon.R;

public abstract class CarbonStaticTabPagerFragment<A extends FragmentStatePagerAdapter>
        extends CarbonBaseTabPagerFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carbon_static_tab_pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViewPagerAdapter(createViewPagerAdapter());
    }

    protected abstract A createViewPagerAdapter();

}
