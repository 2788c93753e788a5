/*
 * Article screen variant that puts the header in an AppBarLayout, sizes that bar from the screen
 * width and the image aspect ratio, and fades a category label in and out as the bar collapses.
 * onViewCreated runs the base setup, finds the bar and the label, then installs the offset
 * listener and sets the height. onResponse fills the label from getCategory after the base has
 * handled the article. categoryTransparent holds the label's fade state for both setCategory and
 * the listener.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.fentavik.carbon.R;
import com.fentavik.carbon.network.model.CarbonArticleInterface;

public abstract class CarbonArticleFragmentAppBarLayout<A extends CarbonArticleInterface> extends CarbonBaseArticleFragment<A> {

    private AppBarLayout appBarLayout;

    private TextView category;

    /**
     * Set to true once a fade-out has started. It is checked so each fade starts only once each
     * time the threshold is crossed, not on every offset callback.
     */
    private boolean categoryTransparent;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carbon_article_app_bar_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.carbon_app_bar_layout);
        category = (TextView) view.findViewById(R.id.carbon_article_collapsing_toolbar_category_title);
        setAppBarLayoutOnOffsetChangedListener();
        setAppBarLayoutHeight();
    }

    /**
     * Set OnOffsetChangedListener, in other words, scroll listener to animate
     * category title. Category hides when it reaches center of collapsed state.
     */
    private void setAppBarLayoutOnOffsetChangedListener() {
        // When the layout has no category view, no listener is installed.
        if (category != null) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (category.getVisibility() == View.VISIBLE) {
                        // verticalOffset is 0 when the bar is fully expanded and becomes negative
                        // as it collapses. With a 40 px label and a 400 px bar, the threshold is
                        // 20 - 200 = -180: offset -100 fades the label in, and -180 or lower fades
                        // it out.
                        if (verticalOffset > (category.getHeight() / 2) - (appBarLayout.getHeight() / 2)) {
                            if (categoryTransparent) {
                                category.animate().alpha(1);
                                categoryTransparent = false;
                            }
                        } else if (!categoryTransparent) {
                            category.animate().alpha(0);
                            categoryTransparent = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Depending on the image's width and aspect ratio,
     * sets the height of the {@link AppBarLayout}.
     */
    private void setAppBarLayoutHeight() {
        final float aspectRatio = getImageAspectRatio();
        // An aspect ratio of 0 leaves the layout's own height in place. Otherwise the height is
        // the screen width times the ratio, truncated: 1080 px wide at 0.5625 gives 607 px.
        if (aspectRatio != 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            final int width = displayMetrics.widthPixels;
            final int heightInPixels = (int) (width * aspectRatio);
            // COMPLEX_UNIT_PX returns the value unchanged, so appBarHeight equals heightInPixels.
            final int appBarHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, heightInPixels, getResources().getDisplayMetrics());
            // The cast requires the bar's parent to be a CoordinatorLayout. The height is written
            // into the existing params object.
            CoordinatorLayout.LayoutParams appBarParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            appBarParams.height = appBarHeight;
        }
    }

    @Override
    protected int getImageHeightResId() {
        return R.dimen.carbon_app_bar_layout_article_image_height;
    }

    /**
     * Sets the text on category title.
     *
     * @param category to show
     */
    private void setCategory(final String category) {
        // An empty or null category, including the null default from getCategory, leaves the label
        // as the layout defined it. Otherwise the label is shown at full opacity and the flag is
        // reset, so the offset listener's next fade starts from the right state.
        if (!TextUtils.isEmpty(category) && this.category != null) {
            this.category.setText(category);
            this.category.setBackgroundColor(getDividerColorInt());
            this.category.setVisibility(View.VISIBLE);
            this.category.animate().alpha(1);
            this.categoryTransparent = false;
        }
    }

    @Override
    protected void changeContentViewsVisibility(int visibility) {
        // Hides or shows the app bar together with the content views that the base class handles.
        super.changeContentViewsVisibility(visibility);
        appBarLayout.setVisibility(visibility);
    }

    @Override
    protected void onResponse(A articleItem) {
        super.onResponse(articleItem);
        setCategory(getCategory());
    }

    @Override
    protected FloatingActionButton.Behavior getFabBehavior() {
        // A plain behavior, without the image-tracking hide logic used in CarbonArticleFragment.
        return new FloatingActionButton.Behavior();
    }

    /**
     * Returns {@link AppBarLayout} for override purposes
     * especially in fragments which extend this fragment.
     */
    protected final AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * Returns {@link TextView} for override purposes
     * especially in fragments which extend this fragment.
     */
    protected final TextView getCategoryTextView() {
        return category;
    }

    /**
     * Override this method in subclasses
     * to provide category to this layout.
     *
     * @return category
     */
    protected String getCategory() {
        return null;
    }

    @Override
    protected int getFabAnchorId() {
        // Anchors the FAB to the app bar, so it follows the bar as the bar collapses.
        return R.id.carbon_app_bar_layout;
    }

}
