package com.fentavik.carbon.widget;

import android.text.TextUtils;

/**
 * Supports a simple way of toggling between different "main" states of a View.
 * These states are {@link CarbonMultiStateView.State#CONTENT}, {@link CarbonMultiStateView.State#LOADING}, {@link CarbonMultiStateView.State#EMPTY} or {@link CarbonMultiStateView.State#ERROR}.
 *
 * <p>
 * Set up the appropriate state views and then call
 * {@link #setState(com.fentavik.carbon.widget.CarbonMultiStateView.State)}.
 * </p>
 */
public interface CarbonMultiStateView {

    /**
     * The TAG to use for error views where an icon should be displayed
     * to the screen.
     * To use a TextView to display the message, apply the {@link #TAG_ERROR_TEXT}.
     */
    String TAG_ERROR_ICON = "error_icon";

    /**
     * The TAG to use for error views where an textual message should be displayed to the screen to explain
     * the error.
     * To use a ImageView to display the message, apply the {@link #TAG_ERROR_ICON}.
     */
    String TAG_ERROR_TEXT = "error_text";

    /**
     * The TAG to use where a textual button should be displayed to the screen allowing to retry the failed action.
     */
    String TAG_ERROR_RETRY = "error_retry";

    /**
     * The TAG to use for error views that should belong to the error state.
     * Use this to distinguish error views.
     */
    String TAG_ERROR = "error";

    /**
     * The TAG to use for loading views that should belong to the loading state.
     * Use this to distinguish the loading view.
     */
    String TAG_LOADING = "loading";

    /**
     * The TAG to use for content views that should belong to the content state.
     * Use this to distinguish the content views.
     */
    String TAG_CONTENT = "content";

    /**
     * The TAG to use for empty views where an icon should be displayed
     * to the screen.
     * To use a TextView to display the message, apply the {@link #TAG_EMPTY_TEXT}.
     */
    String TAG_EMPTY_ICON = "empty_icon";

    /**
     * The TAG to use for empty views where an textual message should be displayed to the screen to explain
     * the reason for the empty state.
     * To use a ImageView to display the message, apply the {@link #TAG_EMPTY_ICON}.
     */
    String TAG_EMPTY_TEXT = "empty_text";

    /**
     * The TAG to use for empty views that should belong to the empty state.
     * Use this to distinguish empty views.
     */
    String TAG_EMPTY = "empty";

    /**
     * The possible states of a multi state view, each identified by its tag.
     */
    enum State{
        /**
         * Holds the views that are shown when the page is loading data.
         */
        LOADING(TAG_LOADING),

        /**
         * Holds the views that are shown whenever loading the data failed and
         * the user needs to be made aware of that fact.
         * <p/>
         * Can also include a retry action.
         */
        ERROR(TAG_ERROR),

        /**
         * Holds the views that are shown the data was loaded just fine, but there
         * was no data to show in the UI.
         * For example, when the list is empty.
         */
        EMPTY(TAG_EMPTY),

        /**
         * Holds the views that are shown when the multi state view is in the
         * {@link com.fentavik.carbon.widget.CarbonMultiStateView.State#CONTENT} state.
         */
        CONTENT(TAG_CONTENT);

        /**
         * values() returns a new array on every call, so the constants are copied once here and
         * reused by fromTag.
         */
        private static final State[] VALUES = State.values();
        private final String tag;

        /**
         * Returns the multi state view state when the tag matches.
         *
         * @param tag The tag of the current multi state view.
         * @return Either the multi state view state or null if the tag does not match any.
         */
        public static State fromTag(String tag){
            // Linear scan over the four states; every state tag is distinct, so at most one can
            // match.
            for(State state : VALUES){
                // TextUtils.equals treats null against non-null as unequal, and no state has a
                // null tag, so a null tag never matches.
                if(TextUtils.equals(state.tag, tag)){
                    return state;
                }
            }
            // Reached for null or for any tag that names no state, including the icon, text and
            // retry tags; callers must handle null.
            return null;
        }

        /**
         * Each state keeps the tag that identifies its views; only fromTag reads it.
         */
        State(String tag){
            this.tag = tag;
        }
    }

    State getState();

    /** Implemented by {@link android.view.View#post(Runnable)}: runs action later on the UI thread. */
    boolean post(Runnable action);

    void setState(State state);

    /**
     * The int overloads take a string resource id; the String overloads take the text itself.
     */
    @SuppressWarnings("unused")
    void setEmptyText(int emptyStringResId);

    @SuppressWarnings("unused")
    void setEmptyText(String emptyString);

    @SuppressWarnings("unused")
    void setErrorText(int errorTextResId);

    @SuppressWarnings("unused")
    void setErrorText(String errorText);

    @SuppressWarnings("unused")
    void setEmptyTextColorResId(int textColorId);

    @SuppressWarnings("unused")
    void setErrorTextColorResId(int textColorId);

    @SuppressWarnings("unused")
    void setEmptyIconTintColorResId(int tintColorResId);

    @SuppressWarnings("unused")
    void setErrorIconTintColorResId(int tintColorResId);

    @SuppressWarnings("unused")
    void setDefaultLoadingViewResId(int loadingViewResId);

    @SuppressWarnings("unused")
    void setDefaultEmptyViewResId(int emptyViewResId);

    @SuppressWarnings("unused")
    void setDefaultErrorViewResId(int errorViewResId);

    /**
     * Sets a listener to receive notification when the retry action is invoked on the error view.
     *
     * @param retryListener The retry listener.
     */
    @SuppressWarnings("unused")
    void setRetryListener(RetryListener retryListener);

    /**
     * Interface definition for a callback to be invoked when the retry action is invoked on the error view.
     */
    interface RetryListener {

        /**
         * Called when the retry action is invoked on the error view.
         */
        void onRetry();

    }
}
