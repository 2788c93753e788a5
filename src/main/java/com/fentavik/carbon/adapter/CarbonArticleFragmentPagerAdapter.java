/*
 * Restricts the typed fragment pager base to feed items and passes the fragment manager and list
 * straight through.
 */
package com.fentavik.carbon.adapter;

import android.support.v4.app.FragmentManager;

import com.fentavik.carbon.network.model.CarbonFeedInterface;

import java.util.List;

public abstract class CarbonArticleFragmentPagerAdapter<F extends CarbonFeedInterface> extends CarbonBaseTypeFragmentPagerAdapter<F> {

    public CarbonArticleFragmentPagerAdapter(FragmentManager fm, List<F> items) {
        super(fm, items);
    }
}
