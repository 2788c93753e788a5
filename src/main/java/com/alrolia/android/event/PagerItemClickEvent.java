package com.alrolia.android.event;

/**
 * A tap on a page of a home feed pager: the row the pager sits in and the tapped page, where page
 * 0 is the row's own item.
 */
public final class PagerItemClickEvent {

    public final int rowPosition;

    public final int position;

    public PagerItemClickEvent(int rowPosition, int position) {
        this.rowPosition = rowPosition;
        this.position = position;
    }

}
