/*
 * Watches views until each is at least 1% on screen, then reports one impression per view to a
 * listener. Views and their observables sit in a static weak map shared by every instance, so a
 * view whose last strong reference goes away drops out by itself. observe starts a main-thread
 * poll every 250 ms. The poll removes each view once it is seen and stops when the map is empty.
 */
package com.fentavik.carbon.seamless.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fentavik.carbon.event.AdVisibleEvent;
import com.fentavik.carbon.widget.CarbonAdView;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public class ViewVisibilityObserver {

    private static final int VISIBILITY_OBSERVE_PERIOD = 250;
    private static final float IMPRESSION_PERCENTAGE_MIN = 1f;

    /**
     * Static, so removeAll on any instance clears the views added through every instance.
     */
    private static final WeakHashMap<View, VisibilityObservable> VISIBILITY_OBSERVABLE_WEAK_HASH_MAP = new WeakHashMap<>();
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable runnable;
    private OnViewVisibilityObservedListener listener;

    public static ViewVisibilityObserver newInstance(OnViewVisibilityObservedListener listener) {
        ViewVisibilityObserver viewVisibilityObserver = new ViewVisibilityObserver();
        viewVisibilityObserver.setListener(listener);
        return viewVisibilityObserver;
    }

    public void observe(VisibilityObservable visibilityObservable, View view) {
        if (visibilityObservable != null) {
            VISIBILITY_OBSERVABLE_WEAK_HASH_MAP.put(view, visibilityObservable);

            // Only one poll runs per instance; a later observe just adds to the map that the
            // running poll already reads.
            if (runnable == null) {
                runnable = new ViewVisibilityObserverRunnable();
                handler.postDelayed(runnable, VISIBILITY_OBSERVE_PERIOD);
            }
        }
    }

    public void remove(View view) {
        VISIBILITY_OBSERVABLE_WEAK_HASH_MAP.remove(view);
    }

    public void removeAll() {
        VISIBILITY_OBSERVABLE_WEAK_HASH_MAP.clear();
        // Clearing runnable also makes a poll that is already running skip its repost, because run
        // checks runnable == this.
        handler.removeCallbacks(runnable);
        runnable = null;
    }

    private class ViewVisibilityObserverRunnable implements Runnable {
        @Override
        public void run() {
            // Copies the keys because matching views are removed during the loop, and the copy
            // holds the views strongly for this pass.
            Set<View> viewSet = new HashSet<>(VISIBILITY_OBSERVABLE_WEAK_HASH_MAP.keySet());
            for (View view : viewSet) {
                VisibilityObservable visibilityObservable = VISIBILITY_OBSERVABLE_WEAK_HASH_MAP.get(view);

                if (view.isShown()) {
                    if (getVisiblePercentage(view) >= IMPRESSION_PERCENTAGE_MIN) {
                        VISIBILITY_OBSERVABLE_WEAK_HASH_MAP.remove(view);
                        if (listener != null) {
                            listener.onViewImpressionObserved(visibilityObservable, view);
                        }
                    }
                }
            }

            if (VISIBILITY_OBSERVABLE_WEAK_HASH_MAP.size() == 0) {
                runnable = null;
            }

            // A poll that removeAll replaced or cancelled no longer equals runnable, so it ends
            // here.
            if (runnable == this) {
                handler.postDelayed(this, VISIBILITY_OBSERVE_PERIOD);
            }
        }

        /**
         * Divides visible area by full area: a 200x100 view showing 200x50 gives 10000 / 20000 *
         * 100 = 50. A view with no visible rect or zero size gives 0.
         */
        private float getVisiblePercentage(View view) {
            float percentage = 0f;

            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {
                long height = view.getHeight();
                long width = view.getWidth();

                float sizeXSizeY = width * height;

                if (sizeXSizeY > 0f) {
                    long visibleWidth = rect.width();
                    long visibleHeight = rect.height();
                    float visibleXVisibleY = visibleWidth * visibleHeight;

                    percentage = (visibleXVisibleY / sizeXSizeY) * 100f;
                }
            }

            return percentage;
        }
    }

    public interface OnViewVisibilityObservedListener {
        void onViewImpressionObserved(final VisibilityObservable visibilityObservable, final View view);
    }

    public static class ViewVisibilityObservedListener implements OnViewVisibilityObservedListener {

        @Override
        public void onViewImpressionObserved(VisibilityObservable visibilityObservable, View view) {
            // The view must be a CarbonAdView, or the cast throws ClassCastException.
            EventBus.getDefault().post(new AdVisibleEvent((CarbonAdView) view));
        }
    }

    public OnViewVisibilityObservedListener getListener() {
        return listener;
    }

    public void setListener(OnViewVisibilityObservedListener listener) {
        this.listener = listener;
    }
}
