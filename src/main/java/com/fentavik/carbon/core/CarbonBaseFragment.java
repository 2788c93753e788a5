/*
 * Base fragment that inflates the subclass layout and wires up toolbar, ads, analytics, event bus
 * and a multi-state view. onViewCreated reuses the host activity's toolbar or finds its own,
 * captures the two ad views, and starts interstitial, MMA and MRE ad loads for non-tab fragments.
 * Tab fragments instead rely on setUserVisibleHint to resume or destroy ad views and to tell the
 * interstitial handler about visibility; other fragments do this in onResume and onPause.
 * Event-bus delivery is limited to the span between onStart and onStop. The ad config is built
 * lazily and cached, and every ad load is skipped unless isSeamlessEnabled() is overridden to
 * return true.
 */
package com.fentavik.carbon.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.carbon.R;
import com.fentavik.carbon.event.InterstitialAdClosedEvent;
import com.fentavik.carbon.event.SplashInterstitialAdLoadedEvent;
import com.fentavik.carbon.provider.CarbonColorProvider;
import com.fentavik.carbon.provider.CarbonMultiStateViewProvider;
import com.fentavik.carbon.seamless.config.AdConfig;
import com.fentavik.carbon.seamless.utils.AdUtils;
import com.fentavik.carbon.seamless.utils.CustomKeyword;
import com.fentavik.carbon.utils.AnalyticsUtils;
import com.fentavik.carbon.utils.DeviceUtils;
import com.fentavik.carbon.utils.ThemeUtils;
import com.fentavik.carbon.widget.CarbonAdView;
import com.fentavik.carbon.widget.CarbonMultiStateView;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public abstract class CarbonBaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    private Toolbar toolbar;
    private CarbonAdView mmaView;
    private CarbonAdView mreView;
    private CarbonMultiStateView multiStateView;
    private AdConfig adConfig;
    private CarbonInterstitialAdHandler interstitialAdHandler;

    // fragment
    private boolean fragmentResume = false;
    /**
     * These three flags coordinate setUserVisibleHint with onViewCreated so doWorkOnVisible runs
     * once a visible fragment has its view. A hint of true while resumed runs it at once and sets
     * fragmentResume. A hint of true before resume sets fragmentVisible, and onViewCreated then
     * runs it.
     */
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;

    /*
     *  Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The back arrow is tinted here only for fragments with a separate toolbar. Otherwise the
        // activity has already tinted it.
        initToolbar(view);
        if (hasSeparateToolbar()) setBackArrowColor(getBackArrowColorResId());

        // The id hooks allow other ad view ids. A missing view leaves the field null, which the
        // null checks in onDestroy and setUserVisibleHint tolerate.
        mmaView = (CarbonAdView) view.findViewById(getMmaViewId());
        mreView = (CarbonAdView) view.findViewById(getMreViewId());

        // Tab fragments skip the load here and drive ads from setUserVisibleHint instead. The home
        // page skips loadInterstitial because its interstitial comes from
        // SplashInterstitialAdLoadedEvent.
        if (!isTabFragment()) {
            if (!isHomePage()) {
                loadInterstitial();
            }
            loadMma(mmaView);
            loadMre(mreView);
        }

        if (isAnalyticsEnabled() && sendAnalyticsAutomatically()) sendScreenView();

        // This covers a hint of true that arrived before the view existed (fragmentVisible true,
        // fragmentResume false), so doWorkOnVisible runs now that the view is ready.
        if (!fragmentResume && fragmentVisible) {
            doWorkOnVisible();
        }
    }

    /**
     * Hook run when the fragment becomes visible to the user. The default does nothing.
     */
    protected void doWorkOnVisible() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop. The isRegistered guards keep
        // repeated calls from registering or unregistering twice.
        registerEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-tab fragments ask the handler to show an interstitial each time they resume. Tab
        // fragments do this from setUserVisibleHint.
        if (!isTabFragment()) getInterstitialAdHandler().onFragmentVisible();
    }

    @Override
    public void onPause() {
        // Resets the handler's shown and closed flags so the next resume may show an interstitial
        // again.
        if (!isTabFragment()) getInterstitialAdHandler().onFragmentInvisible();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mmaView != null) mmaView.destroy();
        if (mreView != null) mreView.destroy();
        // Clearing the handler's weak reference makes every later show or close call on it a
        // no-op.
        getInterstitialAdHandler().destroy();
    }

    /*
     *  Configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On tablets with tablet support, the subclass adapts to the new configuration first and
        // the MMA ad is then requested again.
        if (isTabletAndSupportEnabled()) {
            handleTabletConfigurationChange(newConfig);
            loadMma(mmaView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Three cases: visible while resumed runs doWorkOnVisible now; visible before resume
        // defers it to onViewCreated; hidden after a visible hint clears both pending flags.
        if (isVisibleToUser && isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
            doWorkOnVisible();
        } else if (isVisibleToUser) {
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (!isVisibleToUser && fragmentOnCreated) {
            fragmentVisible = false;
            fragmentResume = false;
        }

        // When shown, the ad views are resumed. When hidden, they are destroyed rather than
        // paused. The interstitial handler is notified here only for tab fragments.
        if (isVisibleToUser) {
            if (mmaView != null) mmaView.resume();
            if (mreView != null) mreView.resume();
            if (isTabFragment()) getInterstitialAdHandler().onFragmentVisible();
        } else {
            if (mmaView != null) mmaView.destroy();
            if (mreView != null) mreView.destroy();
            if (isTabFragment()) getInterstitialAdHandler().onFragmentInvisible();
        }
    }

    /*
     *  Event Bus
     */
    private void registerEventBus() {
        final EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) eventBus.register(this);
    }

    private void unregisterEventBus() {
        final EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) eventBus.unregister(this);
    }

    /*
     *  Tablet
     */
    protected final boolean isTabletAndSupportEnabled() {
        return DeviceUtils.isTablet(getContext()) && CarbonApp.getInstance().isTabletSupportEnabled();
    }

    protected void handleTabletConfigurationChange(final Configuration newConfig) {
    }

    /*
     *  Layout
     */
    protected abstract int getLayoutResId();

    /*
     *  Ad Views
     */
    protected int getMmaViewId() {
        return R.id.carbon_mma_view;
    }

    protected int getMreViewId() {
        return R.id.carbon_mre_view;
    }

    /*
     *  Toolbar
     */
    protected void initToolbar(final View view) {
        // The toolbar is set up only inside a CarbonBaseActivity. Otherwise the field stays null.
        if (getActivity() instanceof CarbonBaseActivity) {

            // The activity's toolbar wins. The fragment's own carbon_toolbar is used only when the
            // activity has none.
            toolbar = getActivityToolbar();

            if (toolbar == null) {
                toolbar = findToolbar(view);
                if (toolbar == null) return;

                // A fragment's own toolbar becomes the support action bar with an up arrow, unless
                // it is a separate toolbar, which is left standalone.
                if (!hasSeparateToolbar()) {
                    ((CarbonBaseActivity) getActivity()).setSupportActionBar(toolbar);
                    final ActionBar actionBar = ((CarbonBaseActivity) getActivity()).getSupportActionBar();
                    if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }

            // The activity's shared toolbar is only rewritten when the fragment opts in, whereas a
            // separate toolbar is always customised.
            if (isToolbarCustomized() || hasSeparateToolbar()) {
                customizeToolbar(toolbar);
            }
        }
    }

    protected void customizeToolbar(final Toolbar toolbar) {

        final int toolbarLogoResId = getToolbarLogoResId();
        final String toolbarTitle = getToolbarTitle();
        final String toolbarSubtitle = getToolbarSubtitle();

        // A logo takes precedence and blanks the title and subtitle. With no logo, any earlier
        // logo is cleared and the title is set or blanked, but the subtitle is only set when
        // non-empty. For example, an empty subtitle leaves the previous subtitle showing.
        if (toolbarLogoResId != 0) {
            toolbar.setLogo(toolbarLogoResId);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
        } else {
            if (toolbar.getLogo() != null) toolbar.setLogo(null);
            if (!TextUtils.isEmpty(toolbarTitle)) toolbar.setTitle(toolbarTitle);
            else toolbar.setTitle("");
            if (!TextUtils.isEmpty(toolbarSubtitle)) toolbar.setSubtitle(toolbarSubtitle);
        }
    }

    protected final Toolbar findToolbar(final View view) {
        return (Toolbar) view.findViewById(R.id.carbon_toolbar);
    }

    protected final Toolbar getToolbar() {
        return toolbar;
    }

    protected final Toolbar getActivityToolbar() {
        return ((CarbonBaseActivity) getActivity()).getToolbar();
    }

    protected final CarbonAdView getMmaView() {
        return mmaView;
    }

    protected final CarbonAdView getMreView() {
        return mreView;
    }

  /*
   *  Seamless
   */

    protected final void loadMma(final View view) {
        loadMma((CarbonAdView) view.findViewById(R.id.carbon_mma_view));
    }

    protected final void loadMma(final CarbonAdView mmaView) {
        // Defaults changeVisibility to true. The MRE overload below does the same.
        loadMma(mmaView, true);
    }

    protected final void loadMma(final CarbonAdView mmaView, boolean changeVisibility) {
        // Every load method is a no-op unless isSeamlessEnabled() returns true.
        if (isSeamlessEnabled()) AdUtils.loadMmaAd(getActivity(), getAdConfig(), mmaView, changeVisibility);
    }

    protected final void loadMre(final View view) {
        loadMre((CarbonAdView) view.findViewById(R.id.carbon_mre_view));
    }

    protected final void loadMre(final CarbonAdView mreView) {
        loadMre(mreView, true);
    }

    protected final void loadMre(final CarbonAdView mreView, boolean changeVisibility) {
        if (isSeamlessEnabled()) AdUtils.loadMreAd(getActivity(), getAdConfig(), mreView, changeVisibility);
    }

    protected final void loadInterstitial() {
        if (isSeamlessEnabled()) AdUtils.loadInterstitialAd(getActivity(), getAdConfig(), false);
    }

    protected AdConfig getAdConfig() {
        // Returns null when seamless is disabled. Otherwise the config is built on the first call
        // and cached, so later changes to the entity, content id, URL or keywords are not picked
        // up.
        if (!isSeamlessEnabled()) return null;
        if (adConfig == null)
            adConfig = new AdConfig.Builder(getSeamlessEntity()).contentId(getContentId()).contentUrl(getContentUrl()).
                    customKeywords(getCustomKeywords())
                    .build();
        return adConfig;
    }

    protected List<CustomKeyword> getCustomKeywords() {
        return Collections.emptyList();
    }

    protected String getSeamlessEntity() {
        return null;
    }

    protected String getContentId() {
        return null;
    }

    protected String getContentUrl() {
        return null;
    }

    /**
     * The default false disables all ad loading and makes getAdConfig() return null.
     */
    protected boolean isSeamlessEnabled() {
        return false;
    }

    /**
     * Returning true moves the ad and interstitial visibility handling from onResume and onPause
     * to setUserVisibleHint.
     */
    protected boolean isTabFragment() {
        return false;
    }

    protected boolean isToolbarCustomized() {
        return false;
    }

    protected boolean hasSeparateToolbar() {
        return false;
    }

    /*
     *  Fragment
     */
    protected void replaceFragment(final int containerViewId, final Fragment fragment) {
        replaceFragment(containerViewId, fragment, false);
    }

    protected void replaceFragment(final int containerViewId, final Fragment fragment, final boolean addToBackStack) {
        // The child fragment manager is used, so containerViewId must be inside this fragment's
        // view and the back stack entries belong to this fragment.
        if (addToBackStack) getChildFragmentManager().beginTransaction()
                .replace(containerViewId, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        else getChildFragmentManager().beginTransaction()
                .replace(containerViewId, fragment)
                .commitAllowingStateLoss();
    }

    protected void addFragment(final int containerViewId, final Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .add(containerViewId, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /*
     *  Toolbar
     */
    protected int getToolbarLogoResId() {
        return 0;
    }

    protected String getToolbarTitle() {
        return null;
    }

    protected String getToolbarSubtitle() {
        return null;
    }

    /*
     *  Analytics
     */
    protected boolean isAnalyticsEnabled() {
        return true;
    }

    protected boolean sendAnalyticsAutomatically() {
        return true;
    }

    protected String getScreenName() {
        // The default screen name is the string form of the app's category hierarchy.
        return CarbonApp.getInstance().getCategoryHierarchy().toString();
    }

    protected void sendScreenView() {
        // The check is repeated here so direct calls from subclasses also respect
        // isAnalyticsEnabled().
        if (isAnalyticsEnabled()) AnalyticsUtils.sendScreenView(getScreenName());
    }

    /*
     *  Back Arrow
     */
    private void setBackArrowColor(final int backArrowColorResId) {
        // The host activity must be an AppCompatActivity or this cast throws. A resource id of 0
        // skips tinting.
        if (backArrowColorResId != 0) ThemeUtils.setBackArrowColor((AppCompatActivity) getActivity(), backArrowColorResId);
    }

    /*
     *  Getter / Setter
     */
    protected final CarbonColorProvider getColorProvider() {
        return CarbonApp.getInstance().getColorProvider();
    }

    protected int getBackArrowColorResId() {
        return getColorProvider().getBackArrowColorResId();
    }

    /*
     *  Multistate
     */
    protected void registerMultiStateView(View containerView, int multiStateViewId) {
        // The view at multiStateViewId must exist and be a CarbonMultiStateView, or this throws.
        multiStateView = (CarbonMultiStateView) containerView.findViewById(multiStateViewId);
        multiStateView.setDefaultLoadingViewResId(getLoadingViewResId());
        multiStateView.setDefaultErrorViewResId(getErrorViewResId());
        multiStateView.setDefaultEmptyViewResId(getEmptyViewResId());

        if (isMultiStateTintingEnabled()) {
            // The four tint setters are posted to run later on the view's UI thread instead of
            // during registration.
            multiStateView.post(new Runnable() {
                @Override
                public void run() {
                    multiStateView.setErrorTextColorResId(getErrorTextColorResId());
                    multiStateView.setErrorIconTintColorResId(getErrorIconColorResId());
                    multiStateView.setEmptyTextColorResId(getEmptyTextColorResId());
                    multiStateView.setEmptyIconTintColorResId(getEmptyIconColorResId());
                }
            });
        }

        // Retry taps from the view are forwarded to the overridable onRetry hook.
        multiStateView.setRetryListener(new CarbonMultiStateView.RetryListener() {
            @Override public void onRetry() {
                CarbonBaseFragment.this.onRetry();
            }
        });
    }

    public final CarbonMultiStateView getMultiStateView() {
        return multiStateView;
    }

    private CarbonMultiStateViewProvider getMultiStateViewProvider() {
        return CarbonApp.getInstance().getMultiStateViewProvider();
    }

    protected int getLoadingViewResId() {
        return getMultiStateViewProvider().getLoadingViewResId();
    }

    protected int getErrorViewResId() {
        return getMultiStateViewProvider().getErrorViewResId();
    }

    protected int getEmptyViewResId() {
        return getMultiStateViewProvider().getEmptyViewResId();
    }

    protected boolean isMultiStateTintingEnabled() {
        return true;
    }

    /**
     * All four tint getters return the provider's single multi-state tint colour. Only the error
     * text colour can be overridden.
     */
    protected int getErrorTextColorResId() {
        return getColorProvider().getMultiStateTintColorResId();
    }

    private int getErrorIconColorResId() {
        return getColorProvider().getMultiStateTintColorResId();
    }

    private int getEmptyIconColorResId() {
        return getColorProvider().getMultiStateTintColorResId();
    }

    private int getEmptyTextColorResId() {
        return getColorProvider().getMultiStateTintColorResId();
    }

    protected void onRetry() {
    }

    /**
     * These getters expose the default error message string ids so subclasses can substitute their
     * own.
     */
    public int getTimeoutErrorTextResId() {
        return R.string.carbon_error_text_timeout;
    }

    public int getEmptyErrorTextResId() {
        return R.string.carbon_error_text_empty;
    }

    public int getNetworkErrorTextResId() {
        return R.string.carbon_error_text_network;
    }

    public int getGenericErrorTextResId() {
        return R.string.carbon_error_text_generic;
    }

    /*
     *  Event Bus
     */
    public void onEvent(InterstitialAdClosedEvent event) {
        // The handler records the closure only while this fragment is visible to the user.
        getInterstitialAdHandler().onInterstitialAdClosed();
    }

    public void onEvent(SplashInterstitialAdLoadedEvent event) {
        // Only a fragment whose config is the home page shows the splash interstitial carried by
        // the event.
        if (isHomePage()) {
            event.getInterstitialAd().show();
        }
    }

    private boolean isHomePage() {
        // This is false when seamless is disabled, because getAdConfig() is then null.
        return getAdConfig() != null && AdConfig.HOME_PAGE.equals(getAdConfig());
    }

    protected final CarbonInterstitialAdHandler getInterstitialAdHandler() {
        // Created lazily on first use, so one handler serves the fragment for its whole lifetime.
        if (interstitialAdHandler == null) interstitialAdHandler = new CarbonInterstitialAdHandler(this);
        return interstitialAdHandler;
    }
}
