package com.fentavik.carbon.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The framework's {@link ViewPager}, used by the gallery and, through
 * {@link CarbonLockableViewPager}, by the article pager.
 */
public class CarbonViewPager extends ViewPager {

    public CarbonViewPager(Context context) {
        super(context);
    }

    public CarbonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
