/*
 * Sets up the app process. On creation it stores itself as a static singleton and creates the
 * shared category hierarchy and the interstitial queues. It then starts the storage, push,
 * analytics and attribution SDKs, each only when its hook or resource allows it. Subclasses plug
 * in by overriding the abstract methods and the resource-id hooks, which default to 0; an id of 0
 * leaves that SDK off. Providers, the tracker and the seamless network manager are created lazily
 * on the first get and then reused. Interstitial ads wait in two small LIFO queues, one general
 * and one for the home screen, until fragment or timer code shows them.
 */
package com.fentavik.carbon.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.comscore.analytics.comScore;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.fentavik.carbon.debugscreen.log.CLog;
import com.fentavik.carbon.debugscreen.log.EmojiLogFilter;
import com.fentavik.carbon.debugscreen.log.LogWrapper;
import com.fentavik.carbon.debugscreen.log.MemCacheLogFilter;
import com.fentavik.carbon.debugscreen.log.MessageOnlyLogFilter;
import com.fentavik.carbon.network.CarbonNetworkManager;
import com.fentavik.carbon.provider.CarbonColorProvider;
import com.fentavik.carbon.provider.CarbonDefaultMultiStateViewProvider;
import com.fentavik.carbon.provider.CarbonFontProvider;
import com.fentavik.carbon.provider.CarbonMultiStateViewProvider;
import com.fentavik.carbon.provider.CarbonNavigationProvider;
import com.fentavik.carbon.provider.CarbonThemeProvider;
import com.fentavik.carbon.provider.RobotoProvider;
import com.fentavik.carbon.push.CarbonNotificationOpenedHandler;
import com.fentavik.carbon.seamless.network.SeamlessNetworkManager;
import com.fentavik.carbon.seamless.network.model.Manifest;
import com.fentavik.carbon.seamless.utils.AdIdUtils;
import com.fentavik.carbon.seamless.utils.AdUtils;
import com.fentavik.carbon.seamless.utils.CustomKeyword;
import com.fentavik.carbon.utils.ClassUtils;
import com.fentavik.carbon.utils.ResourceUtils;
import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public abstract class CarbonApp extends Application {

    /**
     * Upper bound on the general interstitial queue; any push beyond two entries is dropped.
     */
    private static final int INTERSTITIAL_SIZE = 2;

    private Tracker tracker;

    private CarbonColorProvider colorProvider;

    private CarbonFontProvider fontProvider;

    private CarbonNavigationProvider navigationProvider;

    private CarbonThemeProvider themeProvider;

    private CarbonMultiStateViewProvider multiStateProvider;

    private boolean comScoreEnabled;

    private boolean gemiusEnabled;

    private SeamlessNetworkManager seamlessNetworkManager;

    private CarbonCategoryHierarchy categoryHierarchy;
    private LinkedList<PublisherInterstitialAd> interstitialAdLinkedList;

    /**
     * Set in onCreate, so getInstance returns null if it is called before the Application is
     * created.
     */
    private static CarbonApp instance;
    private LinkedList<PublisherInterstitialAd> interstitialAdLinkedListHome;

    public static CarbonApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any init step, so code reached from those steps can already use
        // getInstance.
        instance = this;
        categoryHierarchy = new CarbonCategoryHierarchy();
        // Both queues must exist before any push or show call, because those calls would otherwise
        // throw NullPointerException.
        interstitialAdLinkedList = new LinkedList<>();
        interstitialAdLinkedListHome = new LinkedList<>();

        initHawk();
        initOneSignal();
        initComScore();
        initGemius();
        initForedroid();
        initAdjust();

        registerActivityLifecycleCallbacks(new CarbonActivityStateHelper());

        // The shake and debug-screen helpers and the CLog chain are set up only when the subclass
        // reports a debug build.
        if (isDebug()) {
            registerActivityLifecycleCallbacks(new CarbonShakeEventHelper());
            registerActivityLifecycleCallbacks(new CarbonDebugScreenHelper());
            initCLog();
        }

        AdIdUtils.storeAdvertisingId(this);
        Manifest.save(AdUtils.createManifestManually(false));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded on platforms without native multidex support.
        MultiDex.install(this);
    }

    public SeamlessNetworkManager getSeamlessNetworkManager() {
        if (seamlessNetworkManager == null) {
            seamlessNetworkManager = new SeamlessNetworkManager(this);
        }
        return seamlessNetworkManager;
    }

    /**
     * Built on the first call from the tracker id string resource. Automatic activity tracking is
     * turned off, so activity views are not sent on their own, and uncaught exceptions are
     * reported.
     */
    public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(getString(getGoogleAnalyticsTrackerResId()));
            tracker.enableAutoActivityTracking(false);
            tracker.enableExceptionReporting(true);
        }

        return tracker;
    }

    public CarbonCategoryHierarchy getCategoryHierarchy() {
        return categoryHierarchy;
    }

    public String getParentCategory() {
        return categoryHierarchy.getParent();
    }

    public void setParentCategory(String parent) {
        categoryHierarchy.setParent(parent);
    }

    public String getChildCategory() {
        return categoryHierarchy.getChild();
    }

    public void setChildCategory(String child) {
        categoryHierarchy.setChild(child);
    }

    public abstract boolean isSeamlessEnabled();

    public abstract boolean isDebug();

    public int getGoogleAnalyticsTrackerResId() {
        return com.fentavik.carbon.R.string.carbon_google_analytics_tracker_id;
    }

    public abstract CarbonNetworkManager getNetworkManager();

    /**
     * Final, so subclasses change the font through createFontProvider, which defaults to
     * RobotoProvider; the first result is cached for the life of the process.
     */
    public final CarbonFontProvider getFontProvider() {
        if (fontProvider == null) {
            fontProvider = createFontProvider();
        }
        return fontProvider;
    }

    protected CarbonFontProvider createFontProvider() {
        return new RobotoProvider();
    }

    public final CarbonColorProvider getColorProvider() {
        if (colorProvider == null) {
            colorProvider = createColorProvider();
        }
        return colorProvider;
    }

    public final CarbonNavigationProvider getNavigationProvider() {
        if (navigationProvider == null) {
            navigationProvider = createNavigationProvider();
        }
        return navigationProvider;
    }

    public CarbonThemeProvider getThemeProvider() {
        if (themeProvider == null) {
            themeProvider = createThemeProvider();
        }
        return themeProvider;
    }

    public CarbonMultiStateViewProvider getMultiStateViewProvider() {
        if (multiStateProvider == null) {
            multiStateProvider = createMultiStateViewProvider();
        }
        return multiStateProvider;
    }

    protected CarbonMultiStateViewProvider createMultiStateViewProvider() {
        return new CarbonDefaultMultiStateViewProvider();
    }

    // init methods
    private void initHawk() {
        Hawk.init(this)
                .setEncryption(new NoEncryption())
                .build();
    }

    private void initOneSignal() {
        // The SDK is set up only when its class is found by name at runtime, as checked through
        // ClassUtils.isPresent.
        if (ClassUtils.isPresent("com.onesignal.OneSignal")) {
            // Notifications that arrive while the app is in front are shown as system
            // notifications. The opened handler comes from getNotificationOpenedHandler, which
            // returns null unless a subclass overrides it.
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .setNotificationOpenedHandler(getNotificationOpenedHandler())
                    .init();
        }
    }

    protected CarbonNotificationOpenedHandler<?> getNotificationOpenedHandler() {
        return null;
    }

    private void initComScore() {
        if (ClassUtils.isPresent("com.comscore.analytics.comScore")) {
            int customerC2ResId = getComScoreCustomerC2ResId();
            int publisherSecretResId = getComScorePublisherSecretResId();
            int appNameResId = getComScoreAppNameResId();

            // All three resource ids must pass isValidId; with the default ids of 0, comScore is
            // not configured and comScoreEnabled stays false.
            if (ResourceUtils.isValidId(customerC2ResId, publisherSecretResId, appNameResId)) {
                comScore.setAppContext(getApplicationContext());

                comScore.setCustomerC2(getString(customerC2ResId));

                comScore.setPublisherSecret(getString(publisherSecretResId));

                comScore.setAppName(getString(appNameResId));

                comScoreEnabled = true;
            }
        }
    }

    public int getComScoreCustomerC2ResId() {
        return 0;
    }

    public int getComScoreAppNameResId() {
        return 0;
    }

    public int getComScorePublisherSecretResId() {
        return 0;
    }

    public boolean isComScoreEnabled() {
        return comScoreEnabled;
    }

    private void initGemius() {
        SharedPreferences preferences = getSharedPreferences("GemiusSharedPrefs", Context.MODE_PRIVATE);
        // Setup runs only when the stored string is empty, and only with a non-zero server prefix
        // id.
        if (TextUtils.isEmpty(preferences.getString("GemiusSharedPrefs", ""))) {

            int serverPrefixResId = getGemiusServerPrefixResId();

            if (serverPrefixResId != 0) {
                preferences
                        .edit()
                        .putString("GemiusServerPrefix", getString(serverPrefixResId))
                        .apply();

                // gemiusEnabled becomes true only on this branch; if the stored string is
                // non-empty, it stays false for this process.
                gemiusEnabled = true;
            }
        }
    }

    public int getGemiusHomeIdentifierResId() {
        return 0;
    }

    public int getGemiusOtherIdentifierResId() {
        return 0;
    }

    protected int getGemiusServerPrefixResId() {
        return 0;
    }

    public boolean isGemiusEnabled() {
        return gemiusEnabled;
    }

    private void initForedroid() {
        Foredroid.init(this);
    }

    private void initAdjust() {
        if (ClassUtils.isPresent("com.adjust.sdk.Adjust")) {
            int adjustTokenResId = getAdjustTokenResId();

            // A token id of 0, which is the default, skips Adjust entirely, including the
            // registration of its lifecycle callbacks.
            if (adjustTokenResId != 0) {
                final String adjustAppId = getString(adjustTokenResId);

                final String environment;
                // Debug builds report to the sandbox environment with DEBUG logging; all other
                // builds report to production and log only errors.
                if (isDebug()) {
                    environment = AdjustConfig.ENVIRONMENT_SANDBOX;
                } else {
                    environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
                }

                final AdjustConfig config = new AdjustConfig(this, adjustAppId, environment);
                config.setLogLevel(isDebug() ? LogLevel.DEBUG : LogLevel.ERROR);
                Adjust.onCreate(config);
                registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
            }
        }
    }

    protected int getAdjustTokenResId() {
        return 0;
    }

    private void initCLog() {
        // LogWrapper is passed as the log node, and the three filters are attached through a chain
        // of setNext calls in the order written.
        CLog.setLogNode(new LogWrapper())
                .setNext(new EmojiLogFilter())
                .setNext(new MessageOnlyLogFilter())
                .setNext(new MemCacheLogFilter());
        MemCacheLogFilter.flush();
    }

    protected abstract CarbonColorProvider createColorProvider();

    protected abstract CarbonNavigationProvider createNavigationProvider();

    protected abstract CarbonThemeProvider createThemeProvider();

    public boolean isTabletSupportEnabled() {
        return false;
    }

    public List<CustomKeyword> getCustomKeywords() {
        return Collections.emptyList();
    }

    /**
     * Full once the queue holds INTERSTITIAL_SIZE (2) entries.
     */
    public boolean isInterstitialAdStackFull() {
        return interstitialAdLinkedList.size() >= INTERSTITIAL_SIZE;
    }

    /**
     * push adds at the head and pop removes from the head, so the most recently pushed ad is shown
     * first. When the queue is full, the new ad is dropped instead of replacing an older one.
     */
    public void pushInterstitialAd(PublisherInterstitialAd interstitialAd) {
        if (!isInterstitialAdStackFull()) {
            interstitialAdLinkedList.push(interstitialAd);
        }
    }

    /**
     * Shows at most one ad per call, and only when the fragment reports seamless mode; the isEmpty
     * check matters because LinkedList.pop throws on an empty list.
     */
    void showInterstitialAdIfPresent(CarbonBaseFragment carbonBaseFragment) {
        if (carbonBaseFragment.isSeamlessEnabled() && !interstitialAdLinkedList.isEmpty()) {
            PublisherInterstitialAd pop = interstitialAdLinkedList.pop();

            // LinkedList accepts null elements, so a pushed null is removed here without being
            // shown.
            if (pop != null) {
                pop.show();
            }
        }
    }

    public void pushInterstitialAdHome(PublisherInterstitialAd interstitialAd) {

        // The home queue holds at most one ad: a push while one is waiting is ignored, and the
        // older ad is kept.
        if (interstitialAdLinkedListHome.isEmpty()) {
            interstitialAdLinkedListHome.push(interstitialAd);
        }
    }

    void showInterstitialAdHomeIfPresent() {
        // Gated on the app-wide isSeamlessEnabled, not on a fragment as the general queue is.
        if (isSeamlessEnabled() && !interstitialAdLinkedListHome.isEmpty()) {
            PublisherInterstitialAd pop = interstitialAdLinkedListHome.pop();

            if (pop != null) {
                pop.show();
            }
        }
    }

    protected Subscription interstitialHomeSubscription;

    /**
     * Zips the numbers 0 to 10 with a one-second interval, so each number is released as a tick
     * arrives. Because interval emits its first tick after one second, 10 passes the filter about
     * 11 seconds after subscribing, and the home interstitial is shown once on the main thread.
     * The range runs out after 11 items, which completes the stream.
     */
    public void showInterstitialAfterPeriod() {
        // emits once per second and shows the home interstitial on the 10th tick
        interstitialHomeSubscription =
                Observable.zip(Observable.range(0, 11), Observable.interval(1, TimeUnit.SECONDS), new Func2<Integer, Long, Integer>() {
                    @Override
                    public Integer call(Integer integer, Long aLong) {
                        return integer;
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .filter(new Func1<Integer, Boolean>() {
                            @Override
                            public Boolean call(Integer integer) {
                                return integer == 10;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Integer>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Integer integer) {
                                // Runs on the main thread because of observeOn; if no home ad is
                                // waiting by then, nothing is shown.
                                showInterstitialAdHomeIfPresent();
                            }
                        });

    }

}
