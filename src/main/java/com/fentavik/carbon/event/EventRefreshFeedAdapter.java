package com.fentavik.carbon.event;

/**
 * Events for refresh the feed adapter
 */
public class EventRefreshFeedAdapter {

    /**
     * No-arg constructor of {@link EventRefreshFeedAdapter}.
     */
    public EventRefreshFeedAdapter() {
    }
}
