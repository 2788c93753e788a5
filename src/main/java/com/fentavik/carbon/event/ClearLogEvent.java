package com.fentavik.carbon.event;

/**
 * This event is used to clear log for debug screen
 */
public class ClearLogEvent {
    /**
     * Carries no data; posting it is the whole signal.
     */
    public ClearLogEvent() {
    }
}
