/*
 * Bridges banner ad callbacks to a container view. The ad view is attached to the container only
 * after an ad has loaded, and the container is hidden when loading fails. Each successful load is
 * announced to other components as an AdLoadedEvent on the default EventBus.
 */
package com.fentavik.carbon.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.fentavik.carbon.debugscreen.log.CLog;
import com.fentavik.carbon.event.AdLoadedEvent;
import com.fentavik.carbon.widget.CarbonAdView;

import de.greenrobot.event.EventBus;

public class CarbonBannerListener extends AdListener {

    private static final String TAG = CarbonBannerListener.class.getSimpleName();

    private final PublisherAdView adView;
    private final CarbonAdView adViewContainer;
    /**
     * When false, a successful load leaves the container's current visibility unchanged, while a
     * failed load still hides it.
     */
    private final boolean changeVisibility;

    public CarbonBannerListener(CarbonAdView adViewContainer, PublisherAdView adView,
                                boolean changeVisibility) {
        this.adViewContainer = adViewContainer;
        this.adView = adView;
        this.changeVisibility = changeVisibility;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Hides the container whatever changeVisibility says, so an empty ad slot takes no layout
        // space.
        adViewContainer.setVisibility(View.GONE);
        CLog.e(TAG, "Failed to load standalone ad with ad unit: " + adView.getAdUnitId());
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
        // Clears the container first, so a repeat load leaves a single ad view inside it rather
        // than stacking copies.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        if (changeVisibility) {
            adViewContainer.setVisibility(View.VISIBLE);
        }
        // Posted after the view is attached, so subscribers receive a container that already holds
        // the ad.
        EventBus.getDefault().post(new AdLoadedEvent(adViewContainer));
        CLog.i(TAG, "Loaded standalone ad with ad unit: " + adView.getAdUnitId());
    }

}
