/*
 * Forwards the resume and pause of each CarbonBaseActivity to Adjust so the SDK can track
 * sessions; CarbonApp registers it only when an Adjust token is configured.
 */
package com.fentavik.carbon.core;

import com.adjust.sdk.Adjust;

final class AdjustLifecycleCallbacks extends CarbonActivityLifecycleCallbacks {

    @Override
    protected void onActivityResumed(CarbonBaseActivity activity) {
        super.onActivityResumed(activity);
        Adjust.onResume();
    }

    @Override
    protected void onActivityPaused(CarbonBaseActivity activity) {
        Adjust.onPause();
        super.onActivityPaused(activity);
    }
}
