/*
 * Article screen that puts content in an observable scroll view with a parallax header image, and
 * moves the floating action button or the action icon as the content scrolls. onViewCreated lets
 * the base class set up first, then colors the scroll view and installs the scroll callbacks. The
 * FAB behavior hides the button once the image has moved far enough.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.fentavik.carbon.R;
import com.fentavik.carbon.network.model.CarbonArticleInterface;

public abstract class CarbonArticleFragment<A extends CarbonArticleInterface> extends CarbonBaseArticleFragment<A> {

    private ObservableScrollView scrollView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carbon_article;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (ObservableScrollView) view.findViewById(R.id.carbon_article_scroll_view);
        scrollView.setBackgroundColor(getResources().getColor(getBackgroundColorResId()));
        setScrollViewCallbacks();
    }

    /**
     * Observable ScrollView callbacks for top image movement
     * and fab show/hide animation.
     */
    private void setScrollViewCallbacks() {
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Only the fragment the user is currently viewing reacts. Integer division halves
                // the offset: scrollY 101 moves the image down 50 px, so it scrolls at half speed.
                if (getUserVisibleHint()) {
                    getImage().setTranslationY(scrollY / 2);
                    if (isFabEnabled()) {
                        // Unary minus applies before the division, so scrollY 101 gives -50 and
                        // the FAB moves opposite the image. Without a FAB, the action icon moves
                        // with the image instead.
                        getFab().setTranslationY(-scrollY / 2);
                    } else {
                        getActionIcon().setTranslationY(scrollY / 2);
                    }
                }
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
    }

    @Override
    protected FloatingActionButton.Behavior getFabBehavior() {
        return new FloatingActionButton.Behavior() {
            @Override
            public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
                // Any ImageView sibling in the CoordinatorLayout counts as a dependency, so
                // onDependentViewChanged runs whenever such a view moves.
                return (dependency instanceof ImageView);
            }

            @Override
            public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
                // Hides when half the FAB height plus top padding plus twice the image translation
                // is greater than the image height. With a 112 px FAB, padding 0 and a 600 px
                // image, translation 272 gives 56 + 544 = 600 and the FAB stays; translation 273
                // gives 602 and hides it. show() is called only when the FAB is not already
                // visible.
                if ((child.getHeight() / 2 + child.getPaddingTop()) + (2 * dependency.getTranslationY()) > dependency.getHeight()) {
                    child.hide();
                } else if (child.getVisibility() != View.VISIBLE) {
                    child.show();
                }
                return true;
            }
        };
    }

    @Override
    protected boolean isDividerEnabled() {
        return false;
    }
}
