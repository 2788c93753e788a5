package com.fentavik.carbon.event;

/**
 * Use when you want to notify an interstitial ad is loaded.
 * See {@link InterstitialAdClosedEvent} and
 * {@link InterstitialAdFailedEvent}
 */
public class InterstitialAdLoadedEvent {

    /**
     * No-arg constructor of {@link InterstitialAdLoadedEvent}.
     */
    public InterstitialAdLoadedEvent() {
    }

}
