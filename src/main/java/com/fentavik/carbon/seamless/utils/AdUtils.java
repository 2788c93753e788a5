/*
 * Picks ads from the current manifest and loads them for banner views, interstitials and feeds.
 * Each public entry first checks that a manifest exists and that seamless ads are enabled, and
 * most also check that the ad config names an entity. An ad is then chosen for the requested type
 * by trying the config's categories from last to first, with the manifest's defaults as the
 * fallback. It goes to a new ad view or interstitial together with a request that carries content,
 * category, location, id and custom-keyword targeting. The class can also build a fixed manifest
 * in code.
 */
package com.fentavik.carbon.seamless.utils;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.fentavik.carbon.config.ConstantsAd;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.debugscreen.log.CLog;
import com.fentavik.carbon.listener.CarbonBannerListener;
import com.fentavik.carbon.listener.CarbonInterstitialAdListener;
import com.fentavik.carbon.seamless.config.AdConfig;
import com.fentavik.carbon.seamless.network.model.Ad;
import com.fentavik.carbon.seamless.network.model.AdContainer;
import com.fentavik.carbon.seamless.network.model.AdType;
import com.fentavik.carbon.seamless.network.model.Data;
import com.fentavik.carbon.seamless.network.model.DisplayAds;
import com.fentavik.carbon.seamless.network.model.FeedAd;
import com.fentavik.carbon.seamless.network.model.Manifest;
import com.fentavik.carbon.seamless.network.model.VideoAd;
import com.fentavik.carbon.seamless.network.model.VideoAdContainer;
import com.fentavik.carbon.seamless.network.model.VideoAds;
import com.fentavik.carbon.utils.AppUtils;
import com.fentavik.carbon.utils.DeviceUtils;
import com.fentavik.carbon.utils.DisplayUtils;
import com.fentavik.carbon.utils.Keys;
import com.fentavik.carbon.utils.LocationUtils;
import com.fentavik.carbon.widget.CarbonAdView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public final class AdUtils {

    private static final String TAG = AdUtils.class.getSimpleName();

    private AdUtils() {}

    /**
     * Loads a medium-rectangle ad into the given view and passes true for changeVisibility.
     */
    public static void loadMreAd(@NonNull final Context context, @NonNull final AdConfig adConfig, @NonNull final CarbonAdView adContainerView) {
        loadStandaloneAd(context, adConfig, adContainerView, AdType.MRE, true);
    }

    public static void loadMreAd(@NonNull final Context context, @NonNull final AdConfig adConfig, @NonNull final CarbonAdView adContainerView, final boolean changeVisibility) {
        loadStandaloneAd(context, adConfig, adContainerView, AdType.MRE, changeVisibility);
    }

    /**
     * Tablets get the leaderboard type instead of MMA, and changeVisibility defaults to true.
     */
    public static void loadMmaAd(@NonNull final Context context, @NonNull final AdConfig adConfig, @NonNull final CarbonAdView adContainerView) {
        final AdType adType = DeviceUtils.isTablet(context) ? AdType.LB : AdType.MMA;
        loadStandaloneAd(context, adConfig, adContainerView, adType, true);
    }

    /**
     * Same tablet switch as the three-argument form, with the visibility flag left to the caller.
     */
    public static void loadMmaAd(@NonNull final Context context, @NonNull final AdConfig adConfig, @NonNull final CarbonAdView adContainerView, final boolean changeVisibility) {
        final AdType adType = DeviceUtils.isTablet(context) ? AdType.LB : AdType.MMA;
        loadStandaloneAd(context, adConfig, adContainerView, adType, changeVisibility);
    }

    /**
     * Returns without doing anything when ads can't be shown or the view is null. A lookup that
     * finds no ad also does nothing, so the view keeps its current visibility.
     */
    public static void loadStandaloneAd(@NonNull final Context context, @NonNull final AdConfig adConfig, final CarbonAdView suppliedAdContainerView, final AdType adType, final boolean changeVisibility) {
        if (adsCannotBeShown(adConfig, suppliedAdContainerView)) {
            return;
        }

        final Ad ad = getStandaloneAd(adType, adConfig.getCategoriesArray());
        if (ad != null) {
            // This width check runs for every standalone type. For example, an ad 728 wide on a
            // screen that reports 600 hides the container and sends no request.
            if (ad.getAdSize().getWidth() > DisplayUtils.getScreenWidth(context)) {
                suppliedAdContainerView.setVisibility(View.GONE);
                CLog.e(TAG, "Failed to load leaderboard ad because screen width is smaller than required with to display ad");
                return;
            }

            final PublisherAdView adView = new PublisherAdView(context);
            adView.setAdUnitId(ad.getAdUnitId());
            adView.setAdSizes(ad.getAdSize());
            // The new ad view is not attached to the container in this method. The listener
            // receives both, along with the visibility flag.
            adView.setAdListener(new CarbonBannerListener(suppliedAdContainerView, adView, changeVisibility));

            final PublisherAdRequest adRequest = getPublisherAdRequest(context, adConfig);
            adView.loadAd(adRequest);
            CLog.d(TAG, "Requested standalone ad with ad unit: " + ad.getAdUnitId());
        }
    }

    public static void loadInterstitialAd(@NonNull final Context context,AdConfig adConfig, final boolean isSplashInterstitial) {
        // The null check in adsCannotBeShown runs before getCategoriesArray, so a null config is
        // never dereferenced here.
        if (!adsCannotBeShown(adConfig)) {
            Ad ad = getStandaloneAd(AdType.INTERSTITIAL, adConfig.getCategoriesArray());
            loadInterstitialAd(context, ad, adConfig, isSplashInterstitial);
        }
    }

    /**
     * Uses the manifest's video fallback interstitial. It skips the entity check and the
     * interstitial-stack limit that loadInterstitialAd applies, and it always passes false for the
     * splash flag.
     */
    public static void loadFallbackInterstitialAd(@NonNull final Context context, AdConfig adConfig) {
        if (!adsCannotBeShown()) {
            final Ad ad = Manifest.get().getVideoFallbackInterstitialAd();
            loadInterstitial(context, ad, adConfig, false);
        }
    }

    /**
     * Gate for the config-driven path: a missing ad or a full interstitial stack ends the call
     * without sending any request.
     */
    private static void loadInterstitialAd(@NonNull final Context context, @Nullable final Ad ad, AdConfig adConfig, boolean isSplashInterstitial) {
        if (ad != null && !CarbonApp.getInstance().isInterstitialAdStackFull()) {
            loadInterstitial(context, ad, adConfig, isSplashInterstitial);
        }
    }

    private static void loadInterstitial(@NonNull final Context context, @Nullable final Ad ad, AdConfig adConfig, boolean isSplashInterstitial) {
        if (ad == null) {
            return;
        }

        // A new interstitial is created on each call. The only reference kept to it is the one
        // handed to its listener.
        final PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(context);
        interstitialAd.setAdUnitId(ad.getAdUnitId());
        interstitialAd.setAdListener(new CarbonInterstitialAdListener(interstitialAd, isSplashInterstitial));

        PublisherAdRequest adRequest = getPublisherAdRequest(context, adConfig);
        interstitialAd.loadAd(adRequest);
        CLog.d(TAG, "Requested interstitial ad with ad unit: " + ad.getAdUnitId());
    }

    /**
     * Each targeting value is added only when present, so empty content id, empty content URL,
     * empty categories, an unknown location and a missing advertising id are all left out. Custom
     * keywords come after the built-in keys, and appInfo is always added last.
     */
    @NonNull public static PublisherAdRequest getPublisherAdRequest(@NonNull final Context context, @NonNull final AdConfig adConfig) {
        final PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
        if (!TextUtils.isEmpty(adConfig.getContentId())) {
            adRequestBuilder.addCustomTargeting("contentId", adConfig.getContentId());
        }

        if (!TextUtils.isEmpty(adConfig.getContentUrl())) {
            adRequestBuilder.setContentUrl(adConfig.getContentUrl());
        }

        final List<String> categories = adConfig.getCategories();
        if (categories != null && !categories.isEmpty()) {
            adRequestBuilder.addCustomTargeting("category", categories);
        }

        final Location lastKnownLocation = LocationUtils.getLastKnownLocation(context);
        if (lastKnownLocation != null) {
            adRequestBuilder.setLocation(lastKnownLocation);
        }

        // The advertising id is read from Hawk storage under KEY_ADVERTISING_ID and is sent as the
        // publisher-provided id only when a value is stored.
        if (Hawk.get(Keys.KEY_ADVERTISING_ID) != null) {
            adRequestBuilder.setPublisherProvidedId(Hawk.get(Keys.KEY_ADVERTISING_ID));
        }

        CLog.d(TAG, "Requested publisher ad with adConfig: [" + adConfig + "]");
        CLog.d(TAG, "Last known location: " + lastKnownLocation);

        final List<CustomKeyword> customKeywords = adConfig.getCustomKeywords();
        if (customKeywords != null && !customKeywords.isEmpty()) {
            // Each custom keyword adds its key with its whole list of values.
            for (final CustomKeyword customKeyword : customKeywords) {
                adRequestBuilder.addCustomTargeting(customKeyword.getKey(), customKeyword.getValues());
            }
        }

        adRequestBuilder.addCustomTargeting("appInfo", AppUtils.getAppInfo(context));

        return adRequestBuilder.build();
    }

    /* Get the ad unit for given ad category and type while fallbacking into base state */
    static String getStandaloneAdUnit(@NonNull final Manifest manifest, @NonNull final AdType adType, @NonNull final String... categories) {
        // getAdUnitId is called on the result directly, so the caller must be sure that an ad of
        // this type exists, either through a category or in the default standalone ads.
        return getStandaloneAd(manifest, adType, categories).getAdUnitId();
    }

    /* Get the ad for given ad category and type while fallbacking into base state */
    @Nullable private static Ad getStandaloneAd(@NonNull final AdType adType, @NonNull final String... categories) {
        // Reads from the currently loaded manifest returned by Manifest.get().
        return getStandaloneAd(Manifest.get(), adType, categories);
    }

    /* Get the ad for given ad category and type while fallbacking into base state */
    @Nullable static Ad getStandaloneAd(@NonNull final Manifest manifest, @NonNull final AdType adType, @NonNull final String... categories) {
        Ad ad = null;
        // Categories are tried from last to first. For example, with categories news and sports,
        // sports is checked first, and the first category that yields an ad of the type wins.
        for (int i = categories.length - 1; i >= 0; i--) {
            ad = RxAdUtils.getStandaloneAd(manifest, adType, categories[i]);
            if (ad != null) {
                break;
            }
        }

        // The default standalone container is used only when no category matches. It may also lack
        // the type, and then the result is null.
        if (ad == null) {
            final AdContainer<Ad> adContainer = manifest.getDefaultStandaloneAds();
            if (adContainer != null) {
                ad = adContainer.getAdForType(adType);
            }
        }

        return ad;
    }

    /* Get the ads for given ad category while fallbacking into base state */
    @Nullable public static List<FeedAd> getFeedAds(@NonNull final AdConfig adConfig) {
        // Returns null without reading the manifest when ads can't be shown.
        return adsCannotBeShown(adConfig) ? null : getFeedAds(Manifest.get(), adConfig.getCategoriesArray());
    }

    /* Get the ads for given ad category while fallbacking into base state */
    @Nullable static List<FeedAd> getFeedAds(@NonNull final Manifest manifest, @NonNull final String... categories) {
        List<FeedAd> feedAdList = null;
        // Uses the same last-to-first order as the standalone lookup. A category whose containers
        // yield an empty list counts as a miss, so the search goes on to the next one.
        for (int i = categories.length - 1; i >= 0; i--) {
            feedAdList = RxAdUtils.getFeedAds(manifest, categories[i]);
            if (feedAdList != null && !feedAdList.isEmpty()) {
                break;
            }
        }

        // Falls back to the manifest's default feed ads, which may themselves be null or empty.
        if (feedAdList == null || feedAdList.isEmpty()) {
            feedAdList = manifest.getDefaultFeedAds();
        }

        return feedAdList;
    }

    /**
     * Global gate: with no manifest loaded or seamless ads disabled, every ad path in this class
     * stops.
     */
    private static boolean adsCannotBeShown() {
        return !Manifest.exists() || !CarbonApp.getInstance().isSeamlessEnabled();
    }

    static boolean adsCannotBeShown(final AdConfig adConfig) {
        // Also blocks a null config or one without an entity. The null check comes before
        // getEntity, so a null config is never dereferenced.
        return adsCannotBeShown() || adConfig == null || TextUtils.isEmpty(adConfig.getEntity());
    }

    private static boolean adsCannotBeShown(final AdConfig adConfig, final CarbonAdView suppliedAdContainerView) {
        return adsCannotBeShown(adConfig) || suppliedAdContainerView == null;
    }

    /**
     * Builds a hard-coded manifest. Standalone MMA and MRE ads go in the default category and an
     * interstitial goes in the home-page category. Seven feed ads and the preroll, midroll and
     * postroll video ads also go in the default category.
     */
    public static Manifest createManifestManually(boolean isTest) {
        final List<String> homePageCategories = new ArrayList<>(1);
        homePageCategories.add(AdConfig.AD_CATEGORY_HOME_PAGE);

        final List<String> defaultCategories = new ArrayList<>(1);
        defaultCategories.add(AdConfig.AD_CATEGORY_DEFAULT);

        final DisplayAds displayAds = new DisplayAds();
        displayAds.setVideoFallbackInterstitialAd(new Ad(AdType.INTERSTITIAL, new AdSize(320, 480), "/00000000000/ExampleApp/ExampleApp-App-Android-Interstitial-320x480"));

        final List<AdContainer<Ad>> standaloneAds = new ArrayList<>(1);

        final List<Ad> adList = new ArrayList<>(2);
        adList.add(new Ad(AdType.MMA, AdSize.BANNER, "/00000000000/ExampleApp/ExampleApp-App-Android-320x50-Sticky"));
        // The standalone MRE reuses the first feed unit, so the same unit appears in both the
        // standalone list and the feed list.
        adList.add(new Ad(AdType.MRE, AdSize.MEDIUM_RECTANGLE, ConstantsAd.BANNER_FEED_300_250_ARRAY[0]));

        final AdContainer<Ad> adAdContainer = new AdContainer<>(adList);
        adAdContainer.setAdCategories(defaultCategories);
        standaloneAds.add(adAdContainer);

        final List<Ad> adListInter = new ArrayList<>(1);
        adListInter.add(new Ad(AdType.INTERSTITIAL, new AdSize(320, 480), "/00000000000/ExampleApp/ExampleApp-App-Android-Interstitial-320x480"));

        final AdContainer<Ad> adAdContainerInter = new AdContainer<>(adListInter);
        adAdContainerInter.setAdCategories(homePageCategories);
        standaloneAds.add(adAdContainerInter);

        displayAds.setStandaloneAds(standaloneAds);

        final List<AdContainer<FeedAd>> feedAds = new ArrayList<>(1);

        final List<FeedAd> feedAdList = new ArrayList<>(7);
        feedAdList.add(new FeedAd(AdType.CUSTOM, new AdSize(320, 142), "/00000000000/ExampleApp/ExampleApp-App-Android-Masthead", 0, 0));
        // The MRE feed entries take the first six units of BANNER_FEED_300_250_ARRAY in order, so
        // that array must hold at least six entries or an ArrayIndexOutOfBoundsException is
        // thrown.
        feedAdList.add(new FeedAd(AdType.MRE, AdSize.MEDIUM_RECTANGLE, ConstantsAd.BANNER_FEED_300_250_ARRAY[0], 4, 0));
        feedAdList.add(new FeedAd(AdType.MRE, AdSize.MEDIUM_RECTANGLE, ConstantsAd.BANNER_FEED_300_250_ARRAY[1], 9, 0));
        feedAdList.add(new FeedAd(AdType.MRE, AdSize.MEDIUM_RECTANGLE, ConstantsAd.BANNER_FEED_300_250_ARRAY[2], 14, 0));
        feedAdList.add(new FeedAd(AdType.MRE, AdSize.MEDIUM_RECTANGLE, ConstantsAd.BANNER_FEED_300_250_ARRAY[3], 19, 0));
        feedAdList.add(new FeedAd(AdType.MRE, AdSize.MEDIUM_RECTANGLE, ConstantsAd.BANNER_FEED_300_250_ARRAY[4], 24, 0));
        feedAdList.add(new FeedAd(AdType.MRE, AdSize.MEDIUM_RECTANGLE, ConstantsAd.BANNER_FEED_300_250_ARRAY[5], 29, 0));

        final AdContainer<FeedAd> feedAdContainer = new AdContainer<>(feedAdList);
        feedAdContainer.setAdCategories(defaultCategories);
        feedAds.add(feedAdContainer);

        displayAds.setFeedAds(feedAds);

        final List<VideoAdContainer> videoAdContainerList = new ArrayList<>(1);
        final VideoAdContainer videoAdContainer = new VideoAdContainer();
        videoAdContainer.setAdCategories(defaultCategories);
        videoAdContainer.setPreRoll(new VideoAd("https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/00000000000/ExampleApp/ExampleApp-App-Android-Preroll&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]", "preroll"));
        videoAdContainer.setMidRoll(new VideoAd("https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/00000000000/ExampleApp/ExampleApp-App-Android-Midroll&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]", "midroll"));
        videoAdContainer.setPostRoll(new VideoAd("https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/00000000000/ExampleApp/ExampleApp-App-Android-Postroll&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]", "postroll"));
        videoAdContainerList.add(videoAdContainer);
        final VideoAds videoAds = new VideoAds(false, videoAdContainerList);

        final Data data = new Data(displayAds, videoAds);

        // The manifest is only returned. Nothing here makes it the manifest that Manifest.get()
        // returns.
        return new Manifest(data);
    }
}
