/*
 * Filters the platform's activity lifecycle events down to CarbonBaseActivity instances. Each
 * matching event is passed, already cast, to a protected hook of the same name. Every hook is
 * empty by default, so a subclass overrides only the events it needs and never sees other
 * activities.
 */
package com.fentavik.carbon.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

abstract class CarbonActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Any other Activity, and also null, fails the instanceof test, so its events are dropped
     * here.
     */
    private boolean isCarbonActivity(Activity activity) {
        return activity instanceof CarbonBaseActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isCarbonActivity(activity)) {
            // The cast makes this call select the protected CarbonBaseActivity overload; without
            // the cast the call would resolve to this same method and recurse until the stack
            // overflows.
            onActivityCreated((CarbonBaseActivity) activity, savedInstanceState);
        }
    }

    protected void onActivityCreated(CarbonBaseActivity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (isCarbonActivity(activity)) {
            onActivityStarted((CarbonBaseActivity) activity);
        }
    }

    protected void onActivityStarted(CarbonBaseActivity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isCarbonActivity(activity)) {
            onActivityResumed((CarbonBaseActivity) activity);
        }
    }

    protected void onActivityResumed(CarbonBaseActivity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isCarbonActivity(activity)) {
            onActivityPaused((CarbonBaseActivity) activity);
        }
    }

    protected void onActivityPaused(CarbonBaseActivity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isCarbonActivity(activity)) {
            onActivityStopped((CarbonBaseActivity) activity);
        }
    }

    protected void onActivityStopped(CarbonBaseActivity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (isCarbonActivity(activity)) {
            onActivitySaveInstanceState((CarbonBaseActivity) activity, outState);
        }
    }

    protected void onActivitySaveInstanceState(CarbonBaseActivity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isCarbonActivity(activity)) {
            onActivityDestroyed((CarbonBaseActivity) activity);
        }
    }

    protected void onActivityDestroyed(CarbonBaseActivity activity) {
    }
}
