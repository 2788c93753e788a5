/*
 * Keeps the paused flag of each CarbonBaseActivity in step with the lifecycle: the flag is cleared
 * on resume and set on pause.
 */
package com.fentavik.carbon.core;

final class CarbonActivityStateHelper extends CarbonActivityLifecycleCallbacks {

    @Override
    protected void onActivityResumed(CarbonBaseActivity activity) {
        super.onActivityResumed(activity);
        activity.setPaused(false);
    }

    @Override
    protected void onActivityPaused(CarbonBaseActivity activity) {
        super.onActivityPaused(activity);
        activity.setPaused(true);
    }
}
