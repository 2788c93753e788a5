package com.fentavik.carbon.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Schedule pager with one page per day of the week. The page index is the day index of
 * DateUtils.getCurrentDayOfWeek: 0 is Monday and 6 is Sunday. Subclasses build each day's page in
 * getItem.
 */
public abstract class CarbonSchedulePagerAdapter extends FragmentStatePagerAdapter {

    private static final int DAYS_OF_WEEK = 7;

    public CarbonSchedulePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return DAYS_OF_WEEK;
    }
}
