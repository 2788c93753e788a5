/*
 * Event that carries the click-through URL of a tapped ad, fixed at construction.
 */
package com.fentavik.carbon.event;

public class AdTappedEvent {
    private final String clickThroughUrl;

    public AdTappedEvent(final String url) {
        this.clickThroughUrl = url;
    }

    public String getClickThroughUrl() {
        return this.clickThroughUrl;
    }
}
