package com.fentavik.carbon.event;

/**
 * Event related to {@link com.fentavik.carbon.network.model.CarbonMenuInterface}
 * fetching.
 */
public class MenuItemFetchEvent {

    /**
     * Constructor of MenuItemFetchEvent
     */
    public MenuItemFetchEvent() {
    }
}
