/*
 * Event with no data; posting it is the whole signal.
 */
package com.fentavik.carbon.event;

public class VideoIzlenmeEvent {

    /**
     * Constructor
     */
    public VideoIzlenmeEvent() {
    }
}
