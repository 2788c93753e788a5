package com.fentavik.carbon.event;

import com.fentavik.carbon.network.model.CarbonMenuInterface;

/**
 * Generic event class for {@link CarbonMenuInterface} click.
 * Here the clicked item detail is delivered via this event.
 */
public final class MenuItemClickEvent<M extends CarbonMenuInterface> {

    /**
     * The clicked item, held as given; it may be null if the sender passes null.
     */
    private final M         menuItem;

    public MenuItemClickEvent(M menuItem) {
        this.menuItem = menuItem;
    }

    /**
     * Gets the menu item clicked.
     *
     * @return {@link CarbonMenuInterface}
     */
    public M getMenuItem() {
        return menuItem;
    }
}
