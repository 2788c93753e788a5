package com.fentavik.carbon.event;

/**
 * Carries no data; the type alone marks a failed interstitial load.
 */
public class InterstitialAdFailedEvent {

    /**
     * No-arg constructor of {@link InterstitialAdFailedEvent}.
     */
    public InterstitialAdFailedEvent() {
    }

}
