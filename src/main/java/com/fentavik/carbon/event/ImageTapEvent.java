package com.fentavik.carbon.event;

/**
 * Generic event class for ImageTap for various usages.
 */
public final class ImageTapEvent {

    /**
     * No-arg constructor of {@link ImageTapEvent}.
     */
    public ImageTapEvent() {
    }

}
