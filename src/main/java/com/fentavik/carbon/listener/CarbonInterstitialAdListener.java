/*
 * Routes interstitial ad callbacks to the rest of the app. Close, failure and load each post a
 * matching event on the default EventBus, and a loaded ad is handed to the CarbonApp singleton for
 * later display. The isSplashInterstitial flag fixed at construction decides which of two
 * CarbonApp push methods receives the loaded ad.
 */
package com.fentavik.carbon.listener;

import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.debugscreen.log.CLog;
import com.fentavik.carbon.event.InterstitialAdClosedEvent;
import com.fentavik.carbon.event.InterstitialAdFailedEvent;
import com.fentavik.carbon.event.InterstitialAdLoadedEvent;

import de.greenrobot.event.EventBus;

public class CarbonInterstitialAdListener extends AdListener {

    private static final String TAG = CarbonInterstitialAdListener.class.getSimpleName();

    private PublisherInterstitialAd interstitialAd;
    /**
     * True sends loaded ads to pushInterstitialAdHome; false sends them to pushInterstitialAd.
     */
    private boolean isSplashInterstitial;

    public CarbonInterstitialAdListener(@NonNull PublisherInterstitialAd interstitialAd,
                                        boolean isSplashInterstitial) {
        this.interstitialAd = interstitialAd;
        this.isSplashInterstitial = isSplashInterstitial;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        EventBus.getDefault().post(new InterstitialAdClosedEvent());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        EventBus.getDefault().post(new InterstitialAdFailedEvent());
        CLog.e(TAG, "Failed to load interstitial ad with ad unit: " + interstitialAd.getAdUnitId());
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Only an ad that reports itself loaded is handed over. The loaded event below is posted
        // either way, so subscribers cannot assume the ad was stored.
        if (interstitialAd.isLoaded()) {
            if (isSplashInterstitial) {
                CarbonApp.getInstance().pushInterstitialAdHome(interstitialAd);
            } else {
                CarbonApp.getInstance().pushInterstitialAd(interstitialAd);
            }
        }
        EventBus.getDefault().post(new InterstitialAdLoadedEvent());
        CLog.i(TAG, "Loaded interstitial ad with ad unit: " + interstitialAd.getAdUnitId());
    }

}
