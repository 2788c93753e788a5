package com.fentavik.carbon.event;

/**
 * Events related to {@link android.support.v4.view.ViewPager}
 * lock status of view pager.
 */
public final class LockViewPagerEvent {

    /**
     * True locks paging, false unlocks it.
     */
    private final boolean isLocked;

    public LockViewPagerEvent(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public boolean isLocked() {
        return isLocked;
    }
}
