package com.fentavik.carbon.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.carbon.R;
import com.fentavik.carbon.adapter.CarbonAboutAdapter;
import com.fentavik.carbon.core.CarbonBaseFragment;
import com.fentavik.carbon.network.model.CarbonAboutInterface;
import com.fentavik.carbon.utils.LinkingUtils;
import com.fentavik.carbon.utils.ResourceUtils;
import com.fentavik.carbon.utils.TextViewUtils;

import java.util.ArrayList;

/**
 * About screen fragment.
 */
public abstract class CarbonAboutFragment extends CarbonBaseFragment implements View.OnClickListener {

    private ImageView      facebook;

    private ImageView      twitter;

    private ImageView      googlePlus;

    private ImageView      youtube;

    private TextView       followUsTitle;

    private ListView       listView;

    private LinearLayout   followUsLayout;

    private LinearLayout   background;



    /**
     * No-arg constructor of {@link CarbonAboutFragment}.
     */
    public CarbonAboutFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carbon_about;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be found before initElements, which configures and hides them.
        super.onViewCreated(view, savedInstanceState);
        // init elements
        facebook = (ImageView) view.findViewById(R.id.carbon_facebook_button);
        twitter = (ImageView) view.findViewById(R.id.carbon_twitter_button);
        googlePlus = (ImageView) view.findViewById(R.id.carbon_google_plus_button);
        youtube = (ImageView) view.findViewById(R.id.carbon_youtube_button);
        followUsTitle = (TextView) view.findViewById(R.id.carbon_follow_us_title);
        listView = (ListView) view.findViewById(R.id.carbon_about_list_view);
        followUsLayout = (LinearLayout) view.findViewById(R.id.carbon_follow_us_layout);
        // The layout's root view must be a LinearLayout, or this cast throws.
        background = (LinearLayout) view;
        initElements();
        // Headers and footers go in before setAdapter, since older ListView versions reject
        // addHeaderView after an adapter is set.
        addHeaderOrFooter(listView);
        setAdapter();
    }

    /**
     * This method checks and sets needed elements according to project.
     */
    private void initElements() {
        TextViewUtils.checkAndSetTextGone(followUsTitle, getFollowUsTextResId());
        ResourceUtils.checkAndSetTextColor(followUsTitle, getFollowUsTextColorResId());
        ResourceUtils.checkAndSetBackgroundResource(followUsLayout, getFollowUsAreaBackgroundColorResId());
        ResourceUtils.checkAndSetBackgroundResource(background, getAboutScreenBackgroundColorResId());
        facebook.setOnClickListener(this);
        twitter.setOnClickListener(this);
        googlePlus.setOnClickListener(this);
        youtube.setOnClickListener(this);
        // A button whose URL is null or empty is hidden. Buttons that have a URL keep their layout
        // visibility.
        checkTextAndSetViewVisibility(facebook, getFacebookUrl(), View.GONE);
        checkTextAndSetViewVisibility(twitter, getTwitterUrl(), View.GONE);
        checkTextAndSetViewVisibility(googlePlus, getGooglePlusUrl(), View.GONE);
        checkTextAndSetViewVisibility(youtube, getYoutubeUrl(), View.GONE);
        // The whole follow-us area is hidden only when all four buttons are hidden.
        if (facebook.getVisibility() == View.GONE
                && twitter.getVisibility() == View.GONE
                && googlePlus.getVisibility() == View.GONE
                    && youtube.getVisibility() == View.GONE) {
            followUsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for subclasses; called after the views are set up and before the adapter is attached.
     */
    protected void addHeaderOrFooter(ListView listView) {
        // empty implementation by default
    }

    /**
     * This method sets the {@link CarbonAboutInterface} load to {@link ListView}.
     */
    private void setAdapter() {
        // getAboutItems is declared non-null, and the adapter is built from it once per view
        // creation.
        CarbonAboutAdapter adapter = new CarbonAboutAdapter(getActivity(), getAboutItems());
        adapter.setTitleTextColorResId(getTitleTextColor());
        adapter.setTitleBackgroundColorResId(getTitleBackgroundColor());
        adapter.setDescriptionTextColorResId(getDescriptionTextColor());
        adapter.setDescriptionBackgroundColorResId(getDescriptionBackgroundColor());
        listView.setAdapter(adapter);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.carbon_facebook_button) {
            LinkingUtils.openBrowser(getActivity(), getFacebookUrl());
        } else if (id == R.id.carbon_twitter_button) {
            LinkingUtils.openBrowser(getActivity(), getTwitterUrl());
        } else if (id == R.id.carbon_google_plus_button) {
            LinkingUtils.openBrowser(getActivity(), getGooglePlusUrl());
        } else if (id == R.id.carbon_youtube_button) {
            LinkingUtils.openBrowser(getActivity(), getYoutubeUrl());
        }
    }

    /**
     * Check view's text and set its visibility.
     *
     * @param view       of which visibility changed
     * @param text       value of the view
     * @param visibility wanted by developer
     */
    private void checkTextAndSetViewVisibility(final ImageView view, final String text, final int visibility) {
        // Only hides; it never makes a view visible again.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Returns {@link ListView} for {@link #addHeaderOrFooter(ListView)}
     * and this is for using in fragments which extends this fragment.
     */
    protected final ListView getListView() {
        return listView;
    }

    @NonNull
    protected abstract ArrayList<? extends CarbonAboutInterface> getAboutItems();

    /**
     * Set facebook page for button click.
     *
     * @return url string
     */
    @Nullable
    protected String getFacebookUrl() {
        // Returns null by default, which hides the Facebook button.
        return null;
    }

    /**
     * Set twitter page for button click.
     *
     * @return url string
     */
    @Nullable
    protected String getTwitterUrl() {
        // Returns null by default, which hides the Twitter button.
        return null;
    }

    /**
     * Set google plus page for button click.
     *
     * @return url string
     */
    @Nullable
    protected String getGooglePlusUrl() {
        // Returns null by default, which hides the Google Plus button.
        return null;
    }

    /**
     * Set youtube page for button click.
     *
     * @return url string
     */
    @Nullable
    protected String getYoutubeUrl() {
        // Returns null by default, which hides the YouTube button.
        return null;
    }

    /**
     * Sets the title text color.
     *
     * @return int color
     */
    protected int getTitleTextColor() {
        // Returns 0 by default; subclasses override it to supply a value.
        return 0;
    }

    /**
     * Sets the title background color.
     *
     * @return int color
     */
    protected int getTitleBackgroundColor() {
        return 0;
    }

    /**
     * Sets the description text color.
     *
     * @return int color
     */
    protected int getDescriptionTextColor() {
        return 0;
    }

    /**
     * Sets the description background color.
     *
     * @return int color
     */
    protected int getDescriptionBackgroundColor() {
        return 0;
    }

    /**
     * Sets the color of follow us text.
     *
     * @return int color
     */
    protected int getFollowUsTextColorResId() {
        // Returns 0 by default; subclasses override it to supply a resource id.
        return 0;
    }

    /**
     * Sets the background color of about screen.
     *
     * @return int resource id
     */
    protected int getAboutScreenBackgroundColorResId() {
        return 0;
    }

    /**
     * Sets the background color of follow us area.
     *
     * @return int resource id
     */
    protected int getFollowUsAreaBackgroundColorResId() {
        return 0;
    }

    /**
     * Sets the follow us text.
     *
     * @return int string resource id
     */
    protected int getFollowUsTextResId() {
        // Returns 0 by default; subclasses override it to supply a string resource id.
        return 0;
    }

    @Override
    protected String getScreenName() {
        // The screen name is the same as the toolbar title.
        return getToolbarTitle();
    }

}
