package com.fentavik.carbon.event;

import com.fentavik.carbon.network.model.CarbonFeedInterface;

import java.util.ArrayList;

/**
 * View clicks occurred inside
 * {@link android.support.v7.widget.RecyclerView} is delivered more
 * easily with via bus so that listeners does not have to set
 * all click listeners. So, any click event related to {@link CarbonFeedInterface}
 * inside RecyclerView is handled via this event. Item and index of the
 * item in the RecyclerView is property of the event.
 */
public final class FeedItemClickEvent<M extends CarbonFeedInterface> {

    private final int         position;

    /**
     * Stays 0 unless the three-argument constructor is used.
     */
    private int         pagerPosition;

    /**
     * Stored by reference in the first two constructors, so sender and receiver share the same
     * list.
     */
    private final ArrayList<M> feedItems;

    /**
     * Position is the clicked item's index in items.
     */
    public FeedItemClickEvent(ArrayList<M> items, int position) {
        this.feedItems = items;
        this.position = position;
    }

    public FeedItemClickEvent(ArrayList<M> items, int position, int pagerPosition) {
        this.feedItems = items;
        this.position = position;
        this.pagerPosition = pagerPosition;
    }

    /**
     * Wraps a single item in a one-element list, so position is always 0 and pagerPosition stays
     * 0.
     */
    public FeedItemClickEvent(M item) {
        this.feedItems = new ArrayList<>(1);
        this.feedItems.add(item);
        this.position = 0;
    }

    public int getPagerPosition() {
        return pagerPosition;
    }

    /**
     * Gets the position of the clicked item.
     *
     * @return int index of the item on
     * {@link android.support.v7.widget.RecyclerView}
     */
    public int getPosition() {
        return position;
    }

    /**
     * Gets the array list from the clicked item position.
     *
     * @return model list.
     */
    public ArrayList<M> getFeedItems() {
        return feedItems;
    }
}
