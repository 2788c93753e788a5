/*
 * Frame container for a single ad child. It registers itself with a ViewVisibilityObserver while
 * attached or resumed, and forwards resume, pause and destroy to the child when that child is a
 * PublisherAdView. The adType layout attribute decides whether onMeasure forces the fixed MRE
 * height or keeps normal FrameLayout measurement. The visibilityObserved flag is only stored here
 * and exposed through the VisibilityObservable interface.
 */
package com.fentavik.carbon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.fentavik.carbon.R;
import com.fentavik.carbon.seamless.utils.ViewVisibilityObserver;
import com.fentavik.carbon.seamless.utils.VisibilityObservable;
import com.fentavik.carbon.utils.DisplayUtils;

/**
 * CarbonAdView is view wrapper of ad banner view.
 * Currently supports MRE and MMA types; MRE is measured with a fixed height of 250dp.
 */
public class CarbonAdView extends FrameLayout implements VisibilityObservable {

    public static final int MRE = 0;
    public static final int MMA = 1;

    private static final int MRE_HEIGHT_DP = 250;

    /**
     * Stays 0, which equals MRE, when the view is built in code without attributes; from XML it
     * defaults to MMA when adType is absent.
     */
    private int adType;
    private boolean visibilityObserved;

    private ViewVisibilityObserver observer;

    public CarbonAdView(Context context) {
        this(context, null);
    }

    public CarbonAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Created once per view; attaching and resume register this view with it, while detaching
        // and destroy remove it.
        observer = ViewVisibilityObserver.newInstance(new ViewVisibilityObserver.ViewVisibilityObservedListener());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CarbonAdView, 0, 0);
            adType = a.getInt(R.styleable.CarbonAdView_adType, MMA);

            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For MRE the width comes from the spec size and the height is 250dp converted by
        // DisplayUtils.dpToPx; children were already measured by the super call, and only this
        // view's own size is replaced.
        if (adType == MRE) {
            int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
            int height = DisplayUtils.dpToPx(getContext(), MRE_HEIGHT_DP);
            setMeasuredDimension(requestedWidth, height);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (observer != null) {
            observer.observe(this, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observer != null) {
            observer.remove(this);
        }
    }

    @Nullable
    public PublisherAdView getAdView(){
        // Only the first child is considered, and null is returned when it is missing or is not a
        // PublisherAdView, so the ad calls below are skipped for other content.
        View child = getChildAt(0);
        return (child instanceof PublisherAdView ? (PublisherAdView) child : null);
    }

    public int getAdType() {
        return adType;
    }

    public void resume() {
        if (getAdView() != null) {
            getAdView().resume();
        }

        if (observer != null) {
            // Registers with the observer again, as onAttachedToWindow does; pause leaves the
            // registration in place.
            observer.observe(this, this);
        }
    }

    public void pause() {
        if (getAdView() != null) {
            getAdView().pause();
        }
    }

    public void destroy() {

        // The observer registration is removed before the ad is destroyed, in the same way as in
        // onDetachedFromWindow.
        if (observer != null) {
            observer.remove(this);
        }

        if (getAdView() != null) {
            getAdView().destroy();
        }
    }

    @Override
    public void setVisibilityObserved(boolean observed) {
        visibilityObserved = observed;
    }

    @Override
    public boolean isVisibilityObserved() {
        return visibilityObserved;
    }
}
