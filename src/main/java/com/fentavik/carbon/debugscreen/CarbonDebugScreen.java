/*
 * Overlays a debug panel on the bottom third of an activity's window and removes it again. show
 * pads the content view's bottom by the panel height so content is not hidden. It then adds an
 * empty container to the decor view at that position and puts the panel fragment into it. The
 * activity's hashCode is the container view id, the fragment target and the key in the shared
 * visibility map, so show and removeDebugScreenFragment must see the same activity instance. close
 * goes through the panel's close button, which ends up in removeDebugScreenFragment.
 */
package com.fentavik.carbon.debugscreen;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentavik.carbon.R;

public final class CarbonDebugScreen {
    private static final int RATIO_CONTENT_VIEW_OVER_DEBUG_SCREEN = 3;

    /**
     * Per-activity visibility keyed by hashCode; a missing key reads as false, so a new activity
     * counts as not showing.
     */
    private static final SparseBooleanArray VISIBLE_ACTIVITIES = new SparseBooleanArray();

    public static void show(FragmentActivity activity) {
        if (!isVisible(activity)) {
            FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);
            if (contentView != null) {
                // For example, a 1800 px content view gives a 600 px panel, with a top margin of
                // 1200 px placing it at the bottom. The height is read now, so a view not yet laid
                // out yields 0.
                int debugScreenHeight = contentView.getHeight() / RATIO_CONTENT_VIEW_OVER_DEBUG_SCREEN;
                addPaddingBottom(contentView, debugScreenHeight);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, debugScreenHeight);
                layoutParams.topMargin = contentView.getHeight() - debugScreenHeight;

                FrameLayout container = new FrameLayout(activity);
                // The id lets the fragment transaction and later removal find this container.
                container.setId(activity.hashCode());

                FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
                rootView.addView(container, layoutParams);

                addDebugScreenFragment(activity);

                setVisible(activity, true);
            }
        }
    }

    public static void close(FragmentActivity activity) {
        if (CarbonDebugScreen.isVisible(activity)) {
            ImageView close = (ImageView) activity.findViewById(R.id.carbon_debug_screen_close);
            if (close != null) {
                // Clicking the button reuses the fragment's own removal path instead of
                // duplicating it.
                close.performClick();
            }
        }
    }

    private static void addDebugScreenFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // commitAllowingStateLoss lets this run after the activity saved its state, at the cost of
        // the change possibly being lost on restore.
        fragmentManager.beginTransaction()
                .add(activity.hashCode(), CarbonDebugScreenFragment.newInstance())
                .commitAllowingStateLoss();
    }

    public static void removeDebugScreenFragment(FragmentActivity activity) {
        // A finishing activity is torn down anyway, so removal is skipped, and visibility stays as
        // it was.
        if (!activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(fragmentManager.findFragmentById(activity.hashCode()))
                    .commitAllowingStateLoss();

            FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);
            FrameLayout container = (FrameLayout) activity.findViewById(activity.hashCode());
            if (contentView != null) {
                // Subtracting the container's height undoes the padding that show added, as long
                // as the container was laid out at that height.
                addPaddingBottom(contentView, -container.getHeight());
            }

            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
            if (rootView != null) {
                rootView.removeView(container);
            }

            setVisible(activity, false);
        }
    }

    private static boolean isVisible(FragmentActivity activity) {
        return VISIBLE_ACTIVITIES.get(activity.hashCode());
    }

    private static void setVisible(FragmentActivity activity, boolean isVisible) {
        VISIBLE_ACTIVITIES.put(activity.hashCode(), isVisible);
    }

    private static void addPaddingBottom(View view, int paddingBottom) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + paddingBottom);
    }
}
