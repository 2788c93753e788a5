package com.fentavik.carbon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * {@link CarbonViewPager} that ignores swipes while locked, so the user stays on the current page.
 * Pages still change through setCurrentItem.
 */
public class CarbonLockableViewPager extends CarbonViewPager {

    private boolean locked;

    public CarbonLockableViewPager(Context context) {
        super(context);
    }

    public CarbonLockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True locks paging, false unlocks it.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }
}
