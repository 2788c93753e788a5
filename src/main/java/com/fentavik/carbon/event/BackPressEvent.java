package com.fentavik.carbon.event;

/**
 * Generic event for back press for various usages. Use
 * this event when you need to know a back button press
 * is pressed in the application. One of the example usages
 * of this event is, when you need to close drawer with back
 * pressed, regardless of the source fragment/activity.
 */
public final class BackPressEvent {

    /**
     * No-arg constructor of {@link BackPressEvent}.
     */
    public BackPressEvent() {
    }

}
