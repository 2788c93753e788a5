/*
 * Tracks interstitial state for one fragment so at most one interstitial is requested per visible
 * period. The fragment reports becoming visible, becoming invisible and the ad closing. A weak
 * reference keeps the handler from holding the fragment alive, and destroy() clears it, after
 * which every call does nothing.
 */
package com.fentavik.carbon.core;

import java.lang.ref.WeakReference;

public class CarbonInterstitialAdHandler {

    private static final String TAG = CarbonInterstitialAdHandler.class.getSimpleName();

    private final WeakReference<CarbonBaseFragment> fragmentRef;

    private boolean interstitialClosed;
    private boolean interstitialShown;

    CarbonInterstitialAdHandler(CarbonBaseFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    void onFragmentVisible() {
        showInterstitial();
    }

    private void showInterstitial() {
        // Check if the fragment is still there
        if (isFragmentPresent()) {
            CarbonBaseFragment fragment = fragmentRef.get();

            // An interstitial is requested only while the fragment is user-visible and none was
            // already shown or closed. Going invisible resets both flags.
            if (fragment.getUserVisibleHint() && !interstitialClosed && !interstitialShown) {
                CarbonApp.getInstance().showInterstitialAdIfPresent(fragment);
                interstitialShown = true;
            }
        }
    }

    void onFragmentInvisible() {
        interstitialClosed = false;
        interstitialShown = false;
    }

    void onInterstitialAdClosed() {
        if (isFragmentPresent()) {
            CarbonBaseFragment fragment = fragmentRef.get();

            if (fragment.getUserVisibleHint()) {
                interstitialClosed = true;
            }
        }
    }

    void destroy() {
        fragmentRef.clear();
    }

    private boolean isFragmentPresent() {
        return fragmentRef.get() != null;
    }
}
