/*
 * Tracks whether the app is in the foreground through application-wide activity lifecycle
 * callbacks, and tells registered listeners when that state flips. A resume marks the app
 * foreground at once. A pause schedules a check after CHECK_DELAY, and a stop cancels that check
 * and runs it immediately. The check reports background only if the ceased activity is still the
 * last resumed one. Configuration changes never flip the state either way. One shared instance is
 * created by init, which registers it with the Application. The no-argument get throws until init
 * or get(Application) has run.
 */
package com.fentavik.carbon.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class Foredroid implements Application.ActivityLifecycleCallbacks {
    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }
    /**
     * Delay in milliseconds before a paused activity is treated as gone.
     */
    public static final long CHECK_DELAY = 2000;
    private static Foredroid instance;

    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler();

    /**
     * Held weakly so tracking does not keep a finished activity alive; only the last resumed
     * activity counts for background checks.
     */
    private WeakReference<Activity> currentActivityRef;
    /**
     * Only the latest scheduled check is kept, so removeCallbacks cancels that one alone.
     */
    private Runnable runnable;
    private boolean foreground;

    public static Foredroid init(Application application) {
        if (instance == null) {
            instance = new Foredroid();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static Foredroid get(Application application)  {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    public static Foredroid get() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Foredroid is not initialised - first invocation must use parametrised init/get");
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Nothing here
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Nothing here
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivityRef = new WeakReference<>(activity);

        // Cancelling here means moving from A to B within the delay never reports background: A's
        // pending check is dropped.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // A rotation recreates the activity without leaving the app, so it must not count as
        // coming to the foreground.
        if (!foreground && activity != null && !activity.isChangingConfigurations()) {
            foreground = true;
            notifyBecameForeground();
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        // Pauses caused by a configuration change schedule no check at all.
        if (!activity.isChangingConfigurations()) {
            final WeakReference<Activity> ref = new WeakReference<>(activity);
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    onActivityCeased(ref.get());
                }
            }, CHECK_DELAY);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // Runs the check at once, since a stopped activity is no longer visible.
        onActivityCeased(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Nothing here
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Nothing here
    }

    private void onActivityCeased(Activity activity) {
        if (activity != null) {
            Activity currentActivity = currentActivityRef.get();
            // Identity with the current activity matters. If A stops after B resumed, A is not
            // current, so the app stays foreground.
            if (currentActivity != null
                    && foreground && activity == currentActivity && !activity.isChangingConfigurations()) {
                foreground = false;
                notifyBecameBackground();
            }
        }
    }

    private void notifyBecameForeground() {
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onBecameForeground();
            }
        }
    }

    private void notifyBecameBackground() {
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onBecameBackground();
            }
        }
    }
}
