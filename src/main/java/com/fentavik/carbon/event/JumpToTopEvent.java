package com.fentavik.carbon.event;

/**
 * This event is used to trigger {@link android.widget.ListView} to jump to the top row when multiple
 * times the same tab is clicked on {@link android.support.v4.view.ViewPager}
 */
public class JumpToTopEvent {
    /**
     * Carries no data; the type alone is the signal.
     */
    public JumpToTopEvent() {
    }
}
