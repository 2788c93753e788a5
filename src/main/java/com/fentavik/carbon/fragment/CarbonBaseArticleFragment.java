/*
 * Shows one article page inside a pager: the feed item passed under "feed_item" is bound first,
 * the subclass's fetchArticle loads the full article, and the subscriber's onNext renders its body
 * as HTML in a WebView, plus the date, divider, action icon and optional share row. Pager
 * visibility drives the rest through setUserVisibleHint, which resumes or pauses the WebView,
 * loads or destroys the banner views and starts or cancels a delayed screen-view report. The
 * WebChromeClient swaps the page for a landscape full-screen video container and posts
 * LockViewPagerEvent to hold the pager until the video closes. Back presses, text size changes and
 * ad visibility reach it through the onEvent handlers. Subclasses tune look and behaviour through
 * the overridable resource and flag getters.
 */
package com.fentavik.carbon.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.core.CarbonBaseFragment;
import com.fentavik.carbon.event.AdLoadedEvent;
import com.fentavik.carbon.event.AdVisibleEvent;
import com.fentavik.carbon.event.BackPressEvent;
import com.fentavik.carbon.event.LockViewPagerEvent;
import com.fentavik.carbon.event.TextSizeDiffChangeEvent;
import com.fentavik.carbon.network.model.CarbonArticleInterface;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.receiver.ConnectionChangeReceiver;
import com.fentavik.carbon.utils.AnalyticsUtils;
import com.fentavik.carbon.utils.BundleUtils;
import com.fentavik.carbon.utils.CarbonErrorHandler;
import com.fentavik.carbon.utils.CarbonTextUtils;
import com.fentavik.carbon.utils.ResourceUtils;
import com.fentavik.carbon.utils.ShareOption;
import com.fentavik.carbon.utils.ShareUtils;
import com.fentavik.carbon.utils.TextViewUtils;
import com.fentavik.carbon.utils.ThemeUtils;
import com.fentavik.carbon.widget.AspectRatioImageView;
import com.fentavik.carbon.widget.CarbonAdView;
import com.fentavik.carbon.widget.CarbonMultiStateView;
import com.fentavik.carbon.widget.CarbonTextView;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * Base fragment to show article item detail.
 *
 * @param <A> type of article item
 */
public abstract class CarbonBaseArticleFragment<A extends CarbonArticleInterface>
        extends CarbonBaseFragment
        implements View.OnClickListener,
        ConnectionChangeReceiver.ConnectionChangeListener,
        CarbonMultiStateView.RetryListener {

    /**
     * Milliseconds delayRunnable waits after the page becomes visible to the user before it runs.
     */
    private static final int AD_LOAD_DELAY_MS = 1000;

    /**
     * Static, so one Handler is shared by all instances of this class; it binds to the looper of
     * the thread that first initializes the class. Each fragment posts and removes only its own
     * delayRunnable, so cancelling in one page leaves the others' pending runs intact.
     */
    private static final Handler DELAY_HANDLER = new Handler();
    private final Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // The page may have been detached or swiped away during the delay, so the screen view
            // and onDelayPassed run only if it is still added and visible.
            if (isAdded() && getUserVisibleHint()) {
                sendScreenView();
                onDelayPassed();
            }
        }
    };
    /**
     * Read from the arguments in onCreate and required afterwards: onViewCreated, onRetry,
     * getContentId and getScreenName all call it without a null check.
     */
    private CarbonFeedInterface feedItem;
    /**
     * Null until the first article response arrives; the toolbar menu ignores clicks while it is
     * null.
     */
    private A articleItem;
    private WebView content;
    private CarbonTextView title;
    private CarbonTextView spot;
    private CarbonTextView date;
    private AspectRatioImageView image;
    private ImageView actionIcon;
    private FloatingActionButton fab;
    private FrameLayout videoContainer;
    /**
     * Callback of the custom video view currently shown; onHideCustomView calls it to tell the
     * WebView the view was dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * True while no full-screen video is shown; it decides whether back closes the video or
     * finishes the activity.
     */
    private boolean customVideoViewHidden = true;
    private ProgressBar progressBar;
    private ConnectionChangeReceiver connectionChangeReceiver;
    /**
     * Set once by onDelayPassed and never cleared in this class.
     */
    private boolean delayPassed;
    /**
     * Set when the action icon is clicked so that the next onResume reloads the banners (without
     * the interstitial) and clears it again.
     */
    private boolean refreshAdsOnResume;
    /**
     * Collects ad views reported by AdVisibleEvent while this page is visible; emptied when the
     * page is hidden.
     */
    private List<CarbonAdView> visibleAdViewList = new ArrayList<>();
    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // If a custom view is already up, the incoming one is refused: its callback is told it
            // is hidden at once.
            if (!customVideoViewHidden) {
                callback.onCustomViewHidden();
                return;
            }
            // Forces landscape while the video plays, hides the toolbar and MMA banner and removes
            // the FAB's coordinator behaviour so only the video container remains.
            getActivity().setRequestedOrientation(
                    android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            customViewCallback = callback;
            customVideoViewHidden = false;
            changeContentViewsVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            videoContainer.addView(view);
            if (isFabEnabled() && fab != null) {
                setFabBehavior(null);
            }
            // Locks the pager so a swipe cannot leave the page while the video is full screen.
            EventBus.getDefault().post(new LockViewPagerEvent(true));
        }

        @Override
        public void onHideCustomView() {
            // This guard makes the call harmless when no video is shown, which matters because
            // onPause and the back handler call it without checking.
            if (!customVideoViewHidden) {
                // Forces portrait rather than restoring whatever orientation was in effect before
                // the video.
                getActivity().setRequestedOrientation(
                        android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                customViewCallback.onCustomViewHidden();
                customVideoViewHidden = true;
                changeContentViewsVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                if (isFabEnabled() && fab != null) {
                    // Restores the FAB anchor, and its behaviour only when an action icon resource
                    // is set, mirroring setActionIcon, which attaches the behaviour only in that
                    // case.
                    setFabAnchorId(getFabAnchorId());
                    if (ResourceUtils.isValidId(getActionIconResId())) {
                        setFabBehavior(getFabBehavior());
                    }
                }
                EventBus.getDefault().post(new LockViewPagerEvent(false));
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // A plain progress bar is shown while the video loads.
            return new ProgressBar(getActivity());
        }
    };
    /**
     * Navigation requests from the article page are handed to another app with ACTION_VIEW;
     * returning true stops the WebView from navigating itself. If no app can handle the URL, false
     * is returned and the WebView loads it in place.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                result = true;
            } catch (ActivityNotFoundException ignored) {
            }
            return result;
        }
    };
    private View divider;
    private ViewStub viewStub;
    /**
     * Marks refreshAdsOnResume before delegating, so banners reload when this fragment resumes
     * after whatever the listener opened. With a null listener a click does nothing and the flag
     * stays unset.
     */
    private View.OnClickListener wrappedActionIconClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActionIconClickListener() != null) {
                        refreshAdsOnResume = true;
                        getActionIconClickListener().onClick(view);
                    }
                }
            };

    /**
     * Subscriber of article requests.
     *
     * @return subscriber of article item requests
     */
    protected Subscriber<A> articleItemSubscriber() {
        // Each call returns a new subscriber that routes errors to onNetworkError and each emitted
        // article to onResponse; completion is ignored.
        return new Subscriber<A>() {
            @Override
            public void onCompleted() {
                // do nothing
            }

            @Override
            public void onError(Throwable e) {
                onNetworkError(e);
            }

            @Override
            public void onNext(A articleItem) {
                onResponse(articleItem);
            }
        };
    }

    /**
     * Hook point between the request and binding; overriding it lets a subclass inspect the
     * response before or instead of binding it.
     */
    protected void onResponse(A response) {
        bindViewsWithArticleItem(response);
    }

    /**
     * Hands the error to CarbonErrorHandler, then hides the loading spinner so it does not keep
     * spinning over the error state.
     */
    protected void onNetworkError(Throwable t) {
        CarbonErrorHandler.onError(this, t);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The feed item under "feed_item" supplies the id used to fetch the full article.
        feedItem = BundleUtils
                .getParcelableFromBundle(getArguments(), "feed_item");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The date view may be absent from a layout; setTextColor and changeTextSize check it for
        // null.
        image = (AspectRatioImageView) view
                .findViewById(R.id.carbon_article_image);

        fab = (FloatingActionButton) view
                .findViewById(R.id.carbon_article_fab);

        actionIcon = (ImageView) view
                .findViewById(R.id.carbon_article_action_icon);

        title = (CarbonTextView) view
                .findViewById(R.id.carbon_article_title);

        spot = (CarbonTextView) view
                .findViewById(R.id.carbon_article_spot);

        date = (CarbonTextView) view
                .findViewById(R.id.carbon_article_date);

        progressBar = (ProgressBar) view
                .findViewById(R.id.carbon_article_progress_bar);

        content = (WebView) view
                .findViewById(R.id.carbon_article_content);

        videoContainer = (FrameLayout) view
                .findViewById(R.id.carbon_article_video_container);

        divider = view.findViewById(R.id.carbon_article_divider);
        viewStub = (ViewStub) view.findViewById(R.id.carbon_article_stub_view);

        registerMultiStateView(view, R.id.carbon_multi_state_frame_layout);

        // Styling runs before the feed item is bound and the fetch starts, and setWebView in
        // particular precedes fetchArticle so the WebView's clients and font size are set before
        // any response loads HTML.
        setImageHeight();
        setTextColor(getTextColorResId());
        setBackgroundColor(getBackgroundColorResId());
        setProgressBarColor(getProgressBarColorResId());
        setWebView();
        setTextStyles();
        bindViewsWithFeedItem(feedItem);
        fetchArticle(feedItem.getId());
        // If the pager marked this page visible before its view existed, setUserVisibleHint
        // skipped the ads because content was null; this catches them up, banners only.
        loadAdsIfVisible();

        // Created here but registered only between onResume and onPause.
        connectionChangeReceiver = new ConnectionChangeReceiver(this);
    }

    @Override
    public final void onClick(View view) {
        // Ids come from the ShareOption views built in initArticleShareOptions, which exist only
        // after an article is bound, so getArticleItem is set here. Each branch records an
        // analytics event and opens the matching share target; unmatched ids do nothing.
        int id = view.getId();
        if (id == R.id.carbon_article_share_facebook) {
            AnalyticsUtils.sendEvent(
                    getString(R.string.carbon_action_event),
                    getString(R.string.carbon_article_action_share_facebook));
            ShareUtils.openFacebook(getActivity(), getArticleItem());
        } else if (id == R.id.carbon_article_share_twitter) {
            AnalyticsUtils.sendEvent(
                    getString(R.string.carbon_action_event),
                    getString(R.string.carbon_article_action_share_twitter));
            ShareUtils.openTwitter(getActivity(), getArticleItem());
        } else if (id == R.id.carbon_article_share_bip) {
            AnalyticsUtils.sendEvent(
                    getString(R.string.carbon_action_event),
                    getString(R.string.carbon_article_action_share_bip));
            ShareUtils.openBip(getActivity(), getArticleItem());
        } else if (id == R.id.carbon_article_share_googleplus) {
            AnalyticsUtils.sendEvent(
                    getString(R.string.carbon_action_event),
                    getString(R.string.carbon_article_action_share_googleplus));
            ShareUtils.openGPlus(getActivity(), getArticleItem());
        } else if (id == R.id.carbon_article_share_whatsapp) {
            AnalyticsUtils.sendEvent(
                    getString(R.string.carbon_action_event),
                    getString(R.string.carbon_article_action_share_whatsapp));
            ShareUtils.openWhatsapp(getActivity(), getArticleItem());
        } else if (id == R.id.carbon_article_share_pinterest) {
            AnalyticsUtils.sendEvent(
                    getString(R.string.carbon_action_event),
                    getString(R.string.carbon_article_action_share_pinterest));
            ShareUtils.openPinterest(getActivity(), getArticleItem());
        }
    }

    /**
     * Null, the default, means no share row is inflated.
     */
    protected List<ShareOption> getShareOptions() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        content.onResume();
        ConnectionChangeReceiver.registerReceiver(getActivity(), connectionChangeReceiver);
        // Banners reload here after the action icon opened something; the flag is cleared so a
        // plain resume does not reload them.
        if (refreshAdsOnResume) {
            loadAds(false);
            refreshAdsOnResume = false;
        }
    }

    @Override
    public void onPause() {
        // Closes any full-screen video first, restoring portrait and unlocking the pager, before
        // the WebView is paused.
        webChromeClient.onHideCustomView();
        content.onPause();
        ConnectionChangeReceiver.unregisterReceiver(getActivity(), connectionChangeReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed in onDestroy, not when the view is torn down.
        content.destroy();

        super.onDestroy();
    }

    /**
     * The full load including the interstitial; setUserVisibleHint uses it when the page becomes
     * visible.
     */
    protected void loadAds() {
        loadAds(true);
    }

    protected void loadAdsIfVisible() {
        if (getUserVisibleHint()) {
            loadAds(false);
        }
    }

    /**
     * Nothing loads unless seamless is enabled; the MMA view is loaded too and the interstitial
     * only when asked.
     */
    protected void loadAds(boolean loadInterstitial) {
        if (isSeamlessEnabled()) {
            loadMre(getMreView(), true);
            loadMma(getMmaView(), true);
            if (loadInterstitial) {
                loadInterstitial();
            }
        }
    }

    @Override
    protected String getContentId() {
        return feedItem.getId();
    }

    @Override
    public void onRetry() {
        // Returns to the content state with the spinner shown and refetches by the same feed id.
        getMultiStateView().setState(CarbonMultiStateView.State.CONTENT);
        progressBar.setVisibility(View.VISIBLE);
        fetchArticle(feedItem.getId());
    }

    /**
     * The pager can call this before onViewCreated, so content may still be null; that page's
     * banner ads then load from onViewCreated, without the interstitial.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visible: resume the WebView and show the MRE banner when the view exists, schedule the
        // delayed screen view, and load all ads. Hidden: pause the WebView, forget visible ads,
        // destroy banners that hold an ad view, and cancel the pending delayed run.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (content != null) {
                content.onResume();
                getMreView().setVisibility(View.VISIBLE);
            }
            DELAY_HANDLER.postDelayed(delayRunnable, AD_LOAD_DELAY_MS);
            if (content != null && isSeamlessEnabled()) {
                loadAds();
            }
        } else {
            if (content != null) {
                content.onPause();
            }
            flushVisibilitySettings();
            if (getMreView() != null && getMreView().getAdView() != null) {
                getMreView().destroy();
            }
            if (getMmaView() != null && getMmaView().getAdView() != null) {
                getMmaView().destroy();
            }
            DELAY_HANDLER.removeCallbacks(delayRunnable);
        }
    }

    private void flushVisibilitySettings() {
        // Called when the page is hidden so visibility tracking starts fresh on the next show.
        visibleAdViewList.clear();
    }

    protected boolean isDividerEnabled() {
        return true;
    }

    private void setDivider() {
        // The divider is made visible only here, once an article is bound; a zero colour keeps the
        // layout's background.
        if (isDividerEnabled()) {
            divider.setVisibility(View.VISIBLE);
            int dividerColor = getDividerColorInt();
            if (dividerColor != 0) {
                divider.setBackgroundColor(dividerColor);
            }
        }
    }

    /**
     * Zero means keep the divider's layout background.
     */
    protected int getDividerColorInt() {
        return 0;
    }

    /**
     * Defaults to the accent colour of the color provider.
     */
    protected int getFabBackgroundColorInt() {
        return getResources().getColor(getColorProvider().getAccentColorResId());
    }

    private void onTextSizeClicked() {
        // The dialog starts from the 16sp dimension; the chosen size reaches this fragment through
        // TextSizeDiffChangeEvent.
        CarbonTextSizeDialogFragment fontSizeDialog = CarbonTextSizeDialogFragment.newInstance(
                R.dimen.carbon_text_size_16sp);
        fontSizeDialog.show(getActivity().getSupportFragmentManager(), CarbonTextSizeDialogFragment.TAG);
    }

    private void onShareClicked() {
        AnalyticsUtils.sendEvent(
                getString(R.string.carbon_action_event),
                getString(R.string.carbon_action_share));
        // Shares the full article; the menu listener calls this only when articleItem is set.
        ShareUtils.shareArticleItem(getActivity(), articleItem);
    }

    /**
     * Only records the analytics event here.
     */
    protected void onCommentClicked() {
        AnalyticsUtils.sendEvent(
                getString(R.string.carbon_action_event),
                getString(R.string.carbon_action_comment));
    }

    @Override
    protected String getSeamlessEntity() {
        // Joins the parent category and the detail label with an underscore.
        return CarbonTextUtils.joinWithUnderscore(CarbonApp.getInstance().getParentCategory(),
                getString(R.string.carbon_seamless_detail));
    }

    @Override
    protected boolean isTabFragment() {
        return true;
    }

    /**
     * Fetches article item with the given id.
     *
     * @param articleId id of article item
     */
    protected abstract void fetchArticle(String articleId);

    /**
     * A null or empty result hides the date view through checkAndSetTextGone.
     */
    protected abstract String formatDate(Date date);

    @Override
    protected boolean sendAnalyticsAutomatically() {
        return false;
    }

    private void setImageHeight() {
        // A non-zero aspect ratio wins and sizes the image from its width; otherwise the fixed
        // height from getImageHeightResId is applied. For example 1.5f enables the ratio, while
        // the default 0 uses carbon_article_image_height.
        float aspectRatio = getImageAspectRatio();
        int imageHeight = getResources().getDimensionPixelSize(getImageHeightResId());

        if (aspectRatio != 0) {
            setImageAspectRatio(aspectRatio);
        } else {
            image.getLayoutParams().height = imageHeight;
        }
    }

    protected final void setImageAspectRatio(float ratio) {
        image.setAspectRatioEnabled(true);
        image.setAspectRatio(ratio);
    }

    /**
     * Zero, the default, selects the fixed height instead of an aspect ratio.
     */
    protected float getImageAspectRatio() {
        return 0;
    }

    @DimenRes
    protected int getImageHeightResId() {
        return R.dimen.carbon_article_image_height;
    }

    private void setTextColor(@ColorRes int resId) {
        // An invalid resource id leaves all text colours as in the layout.
        if (ResourceUtils.isValidId(resId)) {
            int textColor = ContextCompat.getColor(getContext(), resId);

            title.setTextColor(textColor);
            spot.setTextColor(textColor);

            if (date != null) {
                date.setTextColor(textColor);
            }
        }
    }

    @ColorRes
    protected int getTextColorResId() {
        return android.R.color.black;
    }

    private void setBackgroundColor(@ColorRes int resId) {
        int bgColor = getResources().getColor(resId);

        // Only the WebView gets this background.
        content.setBackgroundColor(bgColor);
    }

    @ColorRes
    protected int getBackgroundColorResId() {
        return android.R.color.white;
    }

    private void setProgressBarColor(@ColorRes int resId) {
        // SRC_IN keeps the drawable's shape and replaces its colour with the chosen one.
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(resId),
                PorterDuff.Mode.SRC_IN);
    }

    @ColorRes
    protected int getProgressBarColorResId() {
        return getColorProvider().getAccentColorResId();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebView() {
        // JavaScript is enabled for the article HTML. The default font size set here is the base
        // that onEvent(TextSizeDiffChangeEvent) later adds to.
        content.setWebChromeClient(webChromeClient);
        content.setWebViewClient(getWebViewClient());

        WebSettings settings = content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultFontSize(getContentTextSize());
    }

    protected WebViewClient getWebViewClient() {
        return webViewClient;
    }

    /**
     * The stored size difference is replayed after the base sizes are set, and after setWebView,
     * because the handler adds to the current sizes. For example a content size of 16 and a stored
     * diff of 2 give 18 in the WebView, and title and spot shift by 2 too.
     */
    private void setTextStyles() {
        setFont(title, getTitleFontNameResId());
        setFont(spot, getSpotFontNameResId());

        setTextSize(title, getTitleSizeResId());
        setTextSize(spot, getSpotSizeResId());

        onEvent(new TextSizeDiffChangeEvent(getTextSizeDiff()));
    }

    private void setTextSize(@NonNull TextView view, @DimenRes int resId) {
        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));
    }

    private void setFont(@NonNull CarbonTextView view, @StringRes int resId) {
        view.setFont(resId);
    }

    @Override
    protected boolean hasSeparateToolbar() {
        return true;
    }

    @Override
    protected void customizeToolbar(Toolbar toolbar) {
        super.customizeToolbar(toolbar);

        // Menu clicks return false and do nothing until articleItem is set. Back navigation calls
        // this fragment's BackPressEvent handler directly instead of posting the event.
        if (toolbar != null) {
            toolbar.inflateMenu(R.menu.carbon_menu_article);
            customizeToolbarMenu(toolbar.getMenu());

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    boolean result = false;

                    if (articleItem != null) {
                        int itemId = item.getItemId();
                        if (itemId == R.id.carbon_article_share) {
                            onShareClicked();
                            result = true;
                        } else if (itemId == R.id.carbon_article_comment) {
                            onCommentClicked();
                            result = true;
                        } else if (itemId == R.id.carbon_article_text_size) {
                            onTextSizeClicked();
                            result = true;
                        }
                    }

                    return result;
                }
            });

            toolbar.setNavigationIcon(ThemeUtils.getTintedDrawable(getContext(),
                    R.drawable.abc_ic_ab_back_mtrl_am_alpha,
                    getBackArrowColorResId()));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEvent(new BackPressEvent());
                }
            });
        }
    }

    private void customizeToolbarMenu(Menu menu) {
        setItemIconIfEnabled(menu, R.id.carbon_article_share, getShareIconResId(),
                isShareButtonEnabled());
        setItemIconIfEnabled(menu, R.id.carbon_article_text_size, getTextSizeIconResId(),
                isTextSizeEnabled());
        setItemIconIfEnabled(menu, R.id.carbon_article_comment, getCommentIconResId(),
                isCommentEnabled());
    }

    private void setItemIconIfEnabled(Menu menu, @IdRes int actionButtonId,
                                      @DrawableRes int iconResId, boolean isEnabled) {
        // A disabled item is hidden rather than shown without an icon.
        MenuItem menuItem = menu.findItem(actionButtonId);
        if (isEnabled) {
            menuItem.setIcon(iconResId);
        } else {
            menuItem.setVisible(false);
        }
    }

    @DrawableRes
    protected int getShareIconResId() {
        return R.drawable.carbon_ic_share;
    }

    protected boolean isShareButtonEnabled() {
        return true;
    }

    @DrawableRes
    protected int getTextSizeIconResId() {
        return R.drawable.carbon_ic_text_size;
    }

    protected boolean isTextSizeEnabled() {
        return true;
    }

    @DrawableRes
    protected int getCommentIconResId() {
        return R.drawable.carbon_ic_comment;
    }

    protected boolean isCommentEnabled() {
        return true;
    }

    /**
     * Binds image, title and spot of the given feed item.
     *
     * @param feedItem feed item to bind
     */
    private void bindViewsWithFeedItem(CarbonFeedInterface feedItem) {
        // Runs twice: with the feed item on view creation, then with the article, since the
        // article also satisfies CarbonFeedInterface. On the first call articleItem is null and
        // the image loads; on the second the load is skipped if the article's non-empty image URL
        // equals the feed item's, so the same picture is not loaded again.
        if (feedItem != null) {
            Activity activity = getActivity();

            // Glide is tied to the activity, so nothing is bound while it is missing or finishing.
            if (activity != null && !activity.isFinishing()) {
                if (!hasArticleAndFeedSameImage(articleItem, this.feedItem)) {
                    loadImage(feedItem);
                }

                TextViewUtils
                        .checkAndSetTextGone(title, feedItem.getTitle());
                TextViewUtils
                        .checkAndSetTextGone(spot, feedItem.getSpot());
            }
        }
    }

    /**
     * False when there is no article or its image URL is empty.
     */
    private boolean hasArticleAndFeedSameImage(A articleItem, CarbonFeedInterface feedItem) {
        return articleItem != null &&
                !TextUtils.isEmpty(articleItem.getImageUrl()) &&
                articleItem.getImageUrl().equals(feedItem.getImageUrl());
    }

    protected void loadImage(CarbonFeedInterface feedItem) {
        // With the default placeholder of 0 the placeholder argument is 0.
        Glide.with(getActivity())
                .load(feedItem.getImageUrl())
                .placeholder(getPlaceholderResId())
                .into(image);
    }

    @DrawableRes
    protected int getPlaceholderResId() {
        return 0;
    }

    /**
     * articleItem is stored and the progress bar hidden even when the fragment is no longer added.
     */
    protected void bindViewsWithArticleItem(A articleItem) {
        this.articleItem = articleItem;
        setDivider();
        setActionIcon();
        // Runs even when the fragment is detached, so a late response still hides the spinner.
        progressBar.setVisibility(View.GONE);

        if (isAdded()) {
            bindViewsWithFeedItem(articleItem);

            TextViewUtils.checkAndSetTextGone(date,
                    formatDate(articleItem.getDate()));

            // Fills the HTML format string with four arguments in order: filtered body, content
            // font name, CSS rules (an empty string when the resource id is 0) and line height,
            // 1.2 by default.
            int cssRulesResId = getCssRulesResId();
            String html = getString(getContentHtmlResourceId(),
                    filterContent(articleItem.getContent()),
                    getString(getContentFontNameResId()),
                    cssRulesResId == 0 ? "" : getString(cssRulesResId),
                    getContentLineHeight());

            // Loaded with a null base URL as UTF-8 HTML.
            content.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            initArticleShareOptions();
        }
    }

    @Override
    protected String getScreenName() {
        // Joins the category hierarchy, the news-detail label and the feed title with dashes.
        return CarbonTextUtils.joinWithDash(
                CarbonApp.getInstance().getCategoryHierarchy().toString(),
                getString(R.string.carbon_seamless_news_detail),
                feedItem.getTitle());
    }

    private void initArticleShareOptions() {
        // Each option becomes an ImageView carrying the option's id and background, with clicks
        // routed to onClick, which dispatches on that id.
        List<ShareOption> shareOptions = getShareOptions();
        if (shareOptions != null) {
            viewStub.setLayoutResource(R.layout.layout_carbon_article_share);
            View inflatedOptionsView = viewStub.inflate();
            LinearLayout options = (LinearLayout) inflatedOptionsView
                    .findViewById(R.id.carbon_article_share_options_container);
            for (ShareOption item : shareOptions) {
                ImageView imageView = new ImageView(getContext());
                imageView.setId(item.getId());
                imageView.setBackgroundResource(item.getDrawableRes());
                imageView.setOnClickListener(this);
                options.addView(imageView);
            }

        }
    }

    @StringRes
    protected int getTitleFontNameResId() {
        return CarbonApp.getInstance().getFontProvider().getMediumFontNameResId();
    }

    @StringRes
    protected int getSpotFontNameResId() {
        return CarbonApp.getInstance().getFontProvider().getMediumFontNameResId();
    }

    @DimenRes
    protected int getTitleSizeResId() {
        return R.dimen.carbon_text_size_20sp;
    }

    @DimenRes
    protected int getSpotSizeResId() {
        return R.dimen.carbon_text_size_16sp;
    }

    protected float getContentLineHeight() {
        return 1.2f;
    }

    @StringRes
    private int getContentHtmlResourceId() {
        return R.string.carbon_content_html;
    }

    @StringRes
    protected int getCssRulesResId() {
        return 0;
    }

    @StringRes
    protected int getContentFontNameResId() {
        return CarbonApp.getInstance().getFontProvider().getRegularFontNameResId();
    }

    /**
     * Returns the body unchanged by default; subclasses can rewrite it before it goes into the
     * HTML.
     */
    protected String filterContent(String content) {
        return content;
    }

    protected void setActionIcon() {
        // The view is the FAB or the plain icon depending on the style. A non-zero resource shows
        // it with the wrapped listener and configures the FAB; zero hides it and clears the FAB
        // behaviour.
        View icon = getActionIcon();
        if (icon != null) {
            int resId = getActionIconResId();
            if (resId != 0) {
                icon.setOnClickListener(wrappedActionIconClickListener);
                icon.setVisibility(View.VISIBLE);
                ((ImageView) icon).setImageResource(resId);

                if (icon instanceof FloatingActionButton) {
                    configureFab((FloatingActionButton) icon, true);
                }
            } else {
                icon.setVisibility(View.GONE);

                if (icon instanceof FloatingActionButton) {
                    configureFab((FloatingActionButton) icon, false);
                }
            }
        }
    }

    protected void configureFab(FloatingActionButton fab, boolean isVisible) {
        // When shown, the FAB is anchored, given its behaviour, tinted and shown, and the title's
        // right margin grows by the FAB size plus the default margin. For example a 147px FAB and
        // 42px margin add 189px.
        if (isVisible) {
            setFabAnchorId(getFabAnchorId());
            setFabBehavior(getFabBehavior());
            fab.setBackgroundTintList(ColorStateList.valueOf(getFabBackgroundColorInt()));
            fab.show();

            Resources resources = getResources();
            int fabSize = resources.getDimensionPixelSize(R.dimen.fab_size);
            int margin = resources.getDimensionPixelOffset(R.dimen.carbon_default_margin);
            setTitleMargin(fabSize + margin);
        } else {
            setFabBehavior(null);
        }
    }

    protected void setFabAnchorId(@IdRes int anchorId) {
        // An invalid id, such as the default 0, keeps the layout's anchor.
        if (ResourceUtils.isValidId(anchorId)) {
            ((CoordinatorLayout.LayoutParams) fab.getLayoutParams())
                    .setAnchorId(anchorId);
        }
    }

    /**
     * The FAB's parent must be a CoordinatorLayout, or this cast fails.
     */
    private void setFabBehavior(FloatingActionButton.Behavior behavior) {
        ((CoordinatorLayout.LayoutParams) fab.getLayoutParams())
                .setBehavior(behavior);
    }

    /**
     * @return action icon view
     * @see CarbonBaseArticleFragment#getActionIconResId()
     */
    protected final View getActionIcon() {
        // FAB style returns the FAB; CENTERED returns the plain action icon.
        return isFabEnabled() ? fab : actionIcon;
    }

    /**
     * @return true if should show fab
     */
    protected final boolean isFabEnabled() {
        return getActionIconStyle() == ActionIconStyle.FAB;
    }

    /**
     * Specify what style of action icon we want to use.
     *
     * @return action icon style
     */
    protected ActionIconStyle getActionIconStyle() {
        // FAB is the default style.
        return ActionIconStyle.FAB;
    }

    protected int getContentTextSize() {
        // The base WebView font size, before the stored difference is added.
        return getResources().getInteger(R.integer.carbon_text_size_default_content);
    }

    private int getTextSizeDiff() {
        // Reads the stored difference from Hawk, 0 if none was saved.
        return Hawk.get(getString(
                R.string.carbon_preference_key_text_size_diff), 0);
    }

    @IdRes
    protected int getFabAnchorId() {
        return 0;
    }

    @DrawableRes
    protected int getActionIconResId() {
        return 0;
    }

    protected View.OnClickListener getActionIconClickListener() {
        return null;
    }

    /**
     * Adds to the existing right margin instead of replacing it; the title must sit in a
     * LinearLayout.
     */
    private void setTitleMargin(int fabWidth) {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) title.getLayoutParams();

        params.setMargins(params.leftMargin, params.topMargin,
                params.rightMargin + fabWidth, params.bottomMargin);
    }

    protected FloatingActionButton.Behavior getFabBehavior() {
        return null;
    }

    @Override
    protected int getErrorViewResId() {
        return R.layout.layout_msv_error_article;
    }

    public View.OnClickListener getWrappedActionIconClickListener() {
        return wrappedActionIconClickListener;
    }

    protected final A getArticleItem() {
        return articleItem;
    }

    protected final CarbonFeedInterface getFeedItem() {
        return feedItem;
    }

    protected final AspectRatioImageView getImage() {
        return image;
    }

    protected final FloatingActionButton getFab() {
        return fab;
    }

    @Override
    public void onConnectionChanged(boolean isOnline) {
        // Refetches on reconnect only if the page is showing the error state.
        if (isOnline && getMultiStateView().getState() == CarbonMultiStateView.State.ERROR) {
            onRetry();
        }
    }

    public void onEvent(BackPressEvent event) {
        // Each page in the pager can receive this, so only the visible one acts; an open video is
        // closed instead of finishing the activity.
        if (getUserVisibleHint()) {
            if (customVideoViewHidden) {
                content.onPause();
                getActivity().finish();
            } else {
                webChromeClient.onHideCustomView();
            }
        }
    }

    public void onEvent(TextSizeDiffChangeEvent event) {
        int textSizeDiff = event.getTextSizeDiff();

        WebSettings webSettings = content.getSettings();
        // The difference is added to the current size, not set: 16 with diff 2 gives 18, and a
        // later event with -1 gives 17.
        webSettings.setDefaultFontSize(webSettings.getDefaultFontSize() + textSizeDiff);

        changeTextSize(textSizeDiff, title, spot, date);
    }

    public void onEvent(AdVisibleEvent event) {
        // Ads are tracked only while this page is visible.
        if (getUserVisibleHint()) {
            visibleAdViewList.add(event.getCarbonAdView());
        }
    }

    public void onEvent(AdLoadedEvent event) {
        // Only the visible page reveals ads as they load; a hidden page leaves its ad views as
        // they were.
        if (getUserVisibleHint()) {
            event.getCarbonAdView().setVisibility(View.VISIBLE);
        }
    }

    private void changeTextSize(int textSizeDiff, CarbonTextView... textViews) {
        for (CarbonTextView textView : textViews) {
            // Null views, such as a layout without a date, are skipped.
            if (textView != null) {
                textView.changeTextSize(textSizeDiff);
            }
        }
    }

    protected void changeContentViewsVisibility(int visibility) {
        // Hides or shows the MMA banner and toolbar around full-screen video.
        getMmaView().setVisibility(visibility);
        getToolbar().setVisibility(visibility);
    }

    protected void onDelayPassed() {
        // Subclasses that override this should call super to keep isDelayPassed accurate.
        delayPassed = true;
    }

    protected final boolean isDelayPassed() {
        return delayPassed;
    }

    /**
     * What style of action icon will be used.
     */
    public enum ActionIconStyle {
        /**
         * Action icon at the center.
         */
        CENTERED,
        /**
         * Material design fab.
         */
        FAB
    }

    @Override
    protected boolean isSeamlessEnabled() {
        // Enabled by default; loadAds and the visible-page ad load both depend on it.
        return true;
    }
}
