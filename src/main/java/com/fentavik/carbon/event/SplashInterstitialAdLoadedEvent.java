package com.fentavik.carbon.event;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Use when you want to notify that splash screen interstitial
 * ad loaded.
 */
public class SplashInterstitialAdLoadedEvent {

    /**
     * Carries the loaded ad so a receiver can show it.
     */
    private PublisherInterstitialAd interstitialAd;

    public SplashInterstitialAdLoadedEvent(PublisherInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public PublisherInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
