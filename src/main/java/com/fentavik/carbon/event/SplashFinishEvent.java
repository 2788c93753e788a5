package com.fentavik.carbon.event;

/**
 * Use when you want to notify that splash screen dismissed
 */
public class SplashFinishEvent {

    /**
     * No-arg constructor of {@link SplashFinishEvent}.
     */
    public SplashFinishEvent() {
    }

}
