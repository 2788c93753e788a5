package com.fentavik.carbon.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * {@link ViewPager} for pages holding zoomable PhotoViews. When a pinch ends, ViewPager may look up
 * a pointer the zoom gesture has already released and throw "pointerIndex out of range"; such an
 * event is simply not intercepted.
 */
public class CarbonViewPager extends ViewPager {

    public CarbonViewPager(Context context) {
        super(context);
    }

    public CarbonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
