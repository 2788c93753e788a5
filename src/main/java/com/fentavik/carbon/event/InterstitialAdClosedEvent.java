package com.fentavik.carbon.event;

/**
 * Use when you want to notify that interstitial ad view
 * closed. See {@link InterstitialAdLoadedEvent} and
 * {@link InterstitialAdFailedEvent}
 */
public class InterstitialAdClosedEvent {

    /**
     * No-arg constructor of {@link InterstitialAdClosedEvent}.
     */
    public InterstitialAdClosedEvent() {
    }

}
