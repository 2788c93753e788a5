/*
 * Event that carries an integer text size difference for subscribers to apply.
 */
package com.fentavik.carbon.event;

public final class TextSizeDiffChangeEvent {

    private final int textSizeDiff;

    public TextSizeDiffChangeEvent(int diff) {
        this.textSizeDiff = diff;
    }

    public int getTextSizeDiff() {
        return textSizeDiff;
    }

}
