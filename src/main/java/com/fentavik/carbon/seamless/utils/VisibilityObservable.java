package com.fentavik.carbon.seamless.utils;

/**
 * A view whose on-screen visibility ViewVisibilityObserver watches. The flag records whether its
 * visibility has already been reported.
 */
public interface VisibilityObservable {

    void setVisibilityObserved(boolean observed);

    boolean isVisibilityObserved();
}
