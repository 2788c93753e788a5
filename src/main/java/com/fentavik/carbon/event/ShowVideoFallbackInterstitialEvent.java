package com.fentavik.carbon.event;

/**
 * Carries no data; the type alone is the signal.
 */
public class ShowVideoFallbackInterstitialEvent {

    /**
     * No-arg constructor of {@link ShowVideoFallbackInterstitialEvent}.
     */
    public ShowVideoFallbackInterstitialEvent() {
    }

}
