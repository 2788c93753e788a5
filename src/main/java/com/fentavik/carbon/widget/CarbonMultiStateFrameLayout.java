/*
 * Shows one of four child views (loading, error, empty or content) according to the current State.
 * On the first changed layout, or on the first setState before that, findViews collects children
 * whose String tag maps to a State and falls back to the first child for content. It then inflates
 * default loading, error and empty layouts from the configured resource ids without attaching
 * them. setViewsVisibility walks the four ViewInfo entries by index, shows the one at the state's
 * ordinal (adding it as a child if it was inflated) and hides the rest. Error and empty text and
 * colors go to sub-views found by tag, and the retry view forwards clicks to the RetryListener.
 */
package com.fentavik.carbon.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.carbon.utils.ResourceUtils;

/**
 * FrameLayout implementation of {@link CarbonMultiStateView}
 */
public class CarbonMultiStateFrameLayout extends FrameLayout implements CarbonMultiStateView {

    /**
     * Starts null, so no view is shown or hidden until setState is called with a non-null state.
     */
    private CarbonMultiStateView.State currentState;
    private RetryListener listener;

    /**
     * Layout ids for the default state views; findViews reads them only when it inflates defaults,
     * so they must be set before the first layout or setState.
     */
    private int loadingViewResId;
    private int errorViewResId;
    private int emptyViewResId;

    /**
     * Sub-views located by tag inside the error and empty views; they stay null when a state view
     * lacks the tag, and the text and color setters then do nothing.
     */
    private View errorIcon;
    private TextView errorTextView;
    private View errorRetryView;

    private View emptyIcon;
    private TextView emptyTextView;

    private ViewInfo loadingViewInfo;
    private ViewInfo errorViewInfo;
    private ViewInfo emptyViewInfo;
    private ViewInfo contentViewInfo;

    /**
     * Indexed in parallel with State ordinals; it stays null until findViews runs and afterwards
     * marks the lookup as done.
     */
    private ViewInfo[] stateViewsInfo;

    public CarbonMultiStateFrameLayout(Context context) {
        this(context, null);
    }

    public CarbonMultiStateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The lookup runs only once, but visibility and the retry click listener are reapplied on
        // every layout that changes bounds.
        if (changed && !isInEditMode()) {
            findViews();
            setViewsVisibility(getState());
            setRetryViewClickListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Because the listener is dropped on detach, retry clicks after reattaching do nothing
        // until setRetryListener is called again.
        listener = null;
        super.onDetachedFromWindow();
    }

    private void findViews() {
        //check if in view state groups still needs to be assigned.
        if (stateViewsInfo == null || stateViewsInfo.length == 0) {
            int childCount = getChildCount();
            //search for child views with tag
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                Object viewTag = childView.getTag();
                // Only String tags are considered, and a child for which State.fromTag returns
                // null is left alone as ordinary content of the frame.
                if (viewTag instanceof String) {
                    //retrieve state of tag for childView
                    State childViewState = State.fromTag((String) viewTag);
                    if (childViewState != null) {
                        setViewForState(childViewState, childView);
                    }
                }
            }

            // without a tagged content view, the first child is used as content
            if (contentViewInfo == null) {
                // getChildAt(0) is null when the layout has no children; the visibility loop then
                // stops at this entry.
                contentViewInfo = new ViewInfo(getChildAt(0), true);
            }

            // Prefill error/empty views with default versions
            setDefaultViews(getContext());

            // The order loading, error, empty, content must match the declaration order of State,
            // because setViewsVisibility selects the entry whose index equals state.ordinal().
            stateViewsInfo = new ViewInfo[]{loadingViewInfo, errorViewInfo, emptyViewInfo, contentViewInfo};
        }
    }

    private void setViewForState(State state, View view) {
        switch (state) {
            case LOADING:
                setLoadingView(view, true);
                break;
            case ERROR:
                setErrorView(view, true);
                break;
            case EMPTY:
                setEmptyView(view, true);
                break;
            case CONTENT:
                contentViewInfo = new ViewInfo(view, true);
                break;
        }
    }

    private void setLoadingView(View view, boolean isAdded) {
        loadingViewInfo = new ViewInfo(view, isAdded);

        // Every state view starts GONE, and setViewsVisibility later shows the one for the current
        // state.
        loadingViewInfo.getView().setVisibility(View.GONE);
    }

    private void setErrorView(View view, boolean isAdded) {
        errorViewInfo = new ViewInfo(view, isAdded);

        // findViewWithTag searches the view itself and its descendants, so the icon, text and
        // retry view can sit anywhere inside the error layout.
        errorIcon = view.findViewWithTag(TAG_ERROR_ICON);
        errorTextView = (TextView) view.findViewWithTag(TAG_ERROR_TEXT);
        errorRetryView = view.findViewWithTag(TAG_ERROR_RETRY);

        errorViewInfo.getView().setVisibility(View.GONE);
    }

    private void setEmptyView(View view, boolean isAdded) {
        emptyViewInfo = new ViewInfo(view, isAdded);

        emptyIcon = view.findViewWithTag(TAG_EMPTY_ICON);
        emptyTextView = (TextView) view.findViewWithTag(TAG_EMPTY_TEXT);

        emptyViewInfo.getView().setVisibility(View.GONE);
    }

    private void setDefaultViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        if (loadingViewInfo == null) {
            // Defaults are created with added false, and each becomes a child the first time its
            // state is shown.
            setLoadingView(inflateView(inflater, loadingViewResId), false);
        }

        if (errorViewInfo == null) {
            setErrorView(inflateView(inflater, errorViewResId), false);
        }

        if (emptyViewInfo == null) {
            setEmptyView(inflateView(inflater, emptyViewResId), false);
        }
    }

    private View inflateView(LayoutInflater inflater, int resId) {
        // Passing this as root with attachToRoot false gives the inflated view the frame's layout
        // params without adding it.
        return inflater.inflate(resId, this, false);
    }

    private void setRetryViewClickListener() {
        if (errorRetryView != null) {
            // The listener field is read at click time, so a listener set after layout still
            // receives retries.
            errorRetryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
        }
    }

    @Override
    public void setRetryListener(RetryListener listener) {
        this.listener = listener;
    }

    @Override
    public State getState() {
        return currentState;
    }

    @Override
    public void setState(State state) {
        // Setting the current state again does nothing, not even a visibility refresh.
        if (state != currentState) {
            currentState = state;
            setViewsVisibility(state);
        }
    }

    private void setViewsVisibility(State state) {
        if (state != null) {
            if (stateViewsInfo == null || stateViewsInfo.length == 0) {
                // state views may not be assigned yet if this runs before the first layout
                findViews();
            }
            for (int i = 0, count = this.stateViewsInfo.length; i < count; i++) {
                ViewInfo viewInfo = this.stateViewsInfo[i];
                // A null entry or view ends the whole loop, so the entries after it keep their
                // previous visibility.
                if (viewInfo == null) {
                    return;
                }

                View view = viewInfo.getView();
                if (view == null) {
                    return;
                }

                // For example, if CONTENT is the fourth State constant, setState(CONTENT) shows
                // index 3 and sets the other three GONE.
                if (state.ordinal() == i) {
                    view.setVisibility(View.VISIBLE);
                    if (!viewInfo.isAdded()) {
                        // Default views are attached here only once; added then stays true, so a
                        // later switch only changes visibility.
                        addView(view);
                        viewInfo.setAdded(true);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setDefaultLoadingViewResId(@LayoutRes int loadingViewResId) {
        this.loadingViewResId = loadingViewResId;
    }

    @Override
    public void setDefaultErrorViewResId(@LayoutRes int errorViewResId) {
        this.errorViewResId = errorViewResId;
    }

    @Override
    public void setDefaultEmptyViewResId(@LayoutRes int emptyViewResId) {
        this.emptyViewResId = emptyViewResId;
    }

    @Override
    public void setErrorText(@StringRes int resId) {
        // Ids that ResourceUtils.isValidId rejects are ignored rather than looked up.
        if (ResourceUtils.isValidId(resId)) {
            setErrorText(getResources().getString(resId));
        }
    }

    @Override
    public void setErrorText(String text) {
        if (errorTextView != null) {
            errorTextView.setText(text);
        }
    }

    @Override
    public void setErrorTextColorResId(@ColorRes int resId) {
        setTextColor(errorTextView, resId);
    }

    @Override
    public void setErrorIconTintColorResId(@ColorRes int resId) {
        setIconColor(errorIcon, resId);
    }

    @Override
    public void setEmptyText(@StringRes int resId) {
        if (ResourceUtils.isValidId(resId)) {
            setEmptyText(getResources().getString(resId));
        }
    }

    @Override
    public void setEmptyText(String text) {
        if (emptyTextView != null) {
            emptyTextView.setText(text);
        }
    }

    @Override
    public void setEmptyTextColorResId(@ColorRes int resId) {
        setTextColor(emptyTextView, resId);
    }

    @Override
    public void setEmptyIconTintColorResId(@ColorRes int resId) {
        setIconColor(emptyIcon, resId);
    }

    private void setTextColor(TextView textView, @ColorRes int resId) {
        if (ResourceUtils.isValidId(resId)) {
            int color = ContextCompat.getColor(getContext(), resId);

            if (textView != null) {
                textView.setTextColor(color);
            }
        }
    }

    private void setIconColor(View icon, @ColorRes int resId) {
        if (ResourceUtils.isValidId(resId)) {
            int tintColor = ContextCompat.getColor(getContext(), resId);

            // Only ImageView icons are tinted; SRC_IN replaces the icon's colors while keeping its
            // alpha, and other view types are left unchanged.
            if (icon instanceof ImageView) {
                ((ImageView) icon).setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Pairs a state view with whether it is already a child of this frame, which decides whether
     * setViewsVisibility must add it.
     */
    private static class ViewInfo {
        private View view;
        private boolean added;

        private ViewInfo(View view, boolean added) {
            this.view = view;
            this.added = added;
        }

        public boolean isAdded() {
            return added;
        }

        public void setAdded(boolean added) {
            this.added = added;
        }

        public View getView() {
            return view;
        }
    }
}
