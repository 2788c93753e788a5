/*
 * Runs the ad features of MainActivity's feed under Robolectric. The tests check banner rows at
 * the indexes the manifest gives and feed rows that stay after banner failures. They also check
 * that an item removal reaches the list through both wrapper adapters, that the next page adds
 * exactly one banner request, the interstitial stack, and that the stored advertising id goes into
 * the request. Three shadows replace the advertising id lookup and the banner and interstitial
 * loading. They record requests in static lists that setUp empties, and the tests answer the loads
 * themselves through the recorded listeners.
 */
package com.fentavik.carbon.seamless;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alrolia.android.R;
import com.alrolia.android.Screens;
import com.alrolia.android.activity.MainActivity;
import com.fentavik.carbon.adapter.CarbonBaseTypeRecyclerAdapter;
import com.fentavik.carbon.adapter.CarbonLoadMoreRecyclerWrapperAdapter;
import com.fentavik.carbon.seamless.adapter.CarbonSeamlessRecyclerWrapperAdapter;
import com.fentavik.carbon.seamless.config.AdConfig;
import com.fentavik.carbon.seamless.network.model.FeedAd;
import com.fentavik.carbon.seamless.network.model.Manifest;
import com.fentavik.carbon.seamless.utils.AdUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Ads (J1, J21). The ad server and Play services are not here: the device's advertising id lookup
 * and the interstitials' load answers are stood in for by shadows, and the feed ads' requests fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdsTest.ShadowAdvertisingIdClient.class, AdsTest.ShadowPublisherInterstitialAd.class,
        AdsTest.ShadowPublisherAdView.class},
        instrumentedPackages = {"com.google.android.gms.ads.identifier", "com.google.android.gms.ads.doubleclick"})
public class AdsTest {

    @Before
    public void setUp() {
        // Screens left started by earlier tests stay subscribed to the process-wide bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The shadows' request and show lists are static, so they are emptied before each test.
        ShadowPublisherInterstitialAd.reset();
        ShadowPublisherAdView.requested.clear();
        Screens.startServer();
    }

    @Test
    public void feedShowsAdRowsWhereTheManifestSaysAndKeepsItsRowsWhenTheAdsFail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitForList returns the feed's RecyclerView once it has rows.
        RecyclerView feed = Screens.waitForList(main);
        List<Integer> adPositions = new ArrayList<>();
        // Collects the start index of each default feed ad in the manifest, which are the rows
        // expected to be banners.
        for (FeedAd feedAd : Manifest.get().getDefaultFeedAds()) {
            adPositions.add(feedAd.getAdStartIndex());
        }
        RecyclerView.Adapter adapter = feed.getAdapter();
        int rows = adapter.getItemCount();
        // Each row must be a banner exactly when its index is in adPositions. If the manifest
        // lists 3, row 3 must have the banner view type and every other row must not.
        for (int i = 0; i < rows; i++) {
            assertEquals("row " + i, adPositions.contains(i), adapter.getItemViewType(i) == R.id.carbon_view_type_banner);
        }
        // The texts shown before any failure are kept for comparison afterwards.
        List<String> shown = rowsShown(feed);
        assertFalse(ShadowPublisherAdView.requested.isEmpty());

        // The loop runs over a copy, so a listener callback that adds to the list cannot break the
        // iteration.
        for (PublisherAdView adView : new ArrayList<>(ShadowPublisherAdView.requested)) {
            adView.getAdListener().onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NETWORK_ERROR);
        }
        // Failed ads keep their rows: the row count and the shown texts stay the same.
        assertEquals(rows, feed.getAdapter().getItemCount());
        assertEquals(shown, rowsShown(feed));
        // The first ad row stays in the list but is laid out with zero height.
        assertEquals(0, feed.findViewHolderForAdapterPosition(adPositions.get(0)).itemView.getHeight());
    }

    @Test
    public void itemRemovalReportedByTheFeedAdapterReachesTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = Screens.waitForList(main);
        int rows = feed.getAdapter().getItemCount();
        // Unwraps the adapters from the load-more wrapper through the seamless wrapper to the base
        // items adapter.
        CarbonBaseTypeRecyclerAdapter items = ((CarbonSeamlessRecyclerWrapperAdapter<?>)
                ((CarbonLoadMoreRecyclerWrapperAdapter<?>) feed.getAdapter()).getAdapter()).getAdapter();
        // The items list is read by reflection. Its last entry is removed and notifyItemRemoved
        // gets the new size, which is the old last index.
        List<?> list = ReflectionHelpers.getField(items, "items");
        list.remove(list.size() - 1);
        items.notifyItemRemoved(list.size());
        // The outer count drops by one, so the removal passed through both wrappers.
        assertEquals(rows - 1, feed.getAdapter().getItemCount());
        // Laying the list out again after the removal must complete without throwing.
        rowsShown(feed);
    }

    @Test
    public void nextPageRequestsOnlyItsNewAdSlot() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView feed = Screens.waitForList(main);
        // All first-page banners fail first, so the only requests counted later are new ones.
        for (PublisherAdView adView : new ArrayList<>(ShadowPublisherAdView.requested)) {
            adView.getAdListener().onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NETWORK_ERROR);
        }
        int requests = ShadowPublisherAdView.requested.size();
        final RecyclerView.Adapter seamless = ((CarbonLoadMoreRecyclerWrapperAdapter<?>) feed.getAdapter()).getAdapter();
        // Rows are counted on the seamless adapter, below the load-more wrapper.
        final int rows = seamless.getItemCount();
        // Scrolling to the last row triggers the next page load; the wait then polls until the
        // seamless adapter has grown.
        feed.smoothScrollToPosition(rows - 1);
        Screens.idleFor(1);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seamless.getItemCount() > rows;
            }
        });
        // The second page's four items bring one more ad slot.
        assertEquals(requests + 1, ShadowPublisherAdView.requested.size());
    }

    @Test
    public void interstitialStackKeepsTwoAdsAndShowsTheNewestFirst() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.waitForList(controller.get());
        List<ShadowPublisherInterstitialAd> ads = new ArrayList<>();
        // The baseline count leaves out interstitial requests made while the activity started.
        int requests = ShadowPublisherInterstitialAd.requested.size();
        for (int i = 0; i < 3; i++) {
            AdUtils.loadInterstitialAd(controller.get(), AdConfig.HOME_PAGE, false);
            ads.add(last(ShadowPublisherInterstitialAd.requested));
        }
        for (ShadowPublisherInterstitialAd ad : ads) {
            // answerLoaded marks each ad as loaded and calls its listener, as a load answer would.
            ad.answerLoaded();
        }
        // The stack is full: no further ad is asked for.
        AdUtils.loadInterstitialAd(controller.get(), AdConfig.HOME_PAGE, false);
        // Three requests were made, and the fourth call added none.
        assertEquals(requests + 3, ShadowPublisherInterstitialAd.requested.size());

        // Each time the feed becomes visible again, one ad is shown.
        for (int i = 0; i < 3; i++) {
            // Each pause and resume makes the feed visible again.
            controller.pause().resume();
        }
        // Three resumes show only two ads, the second request's ad and then the first's; the third
        // request's ad is never shown.
        assertEquals(Arrays.asList(ads.get(1).realAd, ads.get(0).realAd), ShadowPublisherInterstitialAd.shown);
    }

    @Test
    public void advertisingIdStoredAtLaunchIsSentWithTheAdRequest() {
        // The launch stores the advertising id in Hawk; the test waits until it is there before
        // making a request.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Hawk.contains("advertising_id");
            }
        });
        AdUtils.loadInterstitialAd(RuntimeEnvironment.getApplication(), AdConfig.HOME_PAGE, false);
        // The request's publisher-provided id must equal the id the shadow lookup returned.
        assertEquals(ShadowAdvertisingIdClient.ID,
                last(ShadowPublisherInterstitialAd.requested).request.getPublisherProvidedId());
    }

    /**
     * The texts of the rows shown once the list has been laid out again in its window.
     */
    private static List<String> rowsShown(RecyclerView feed) {
        // A new layout pass followed by one idle step lets the RecyclerView bind the rows before
        // their texts are read.
        feed.requestLayout();
        Screens.idleFor(1);
        return Screens.texts(feed);
    }

    private static <T> T last(List<T> list) {
        // Fails the test on an empty list instead of throwing an index error.
        assertFalse(list.isEmpty());
        return list.get(list.size() - 1);
    }

    /**
     * Stands in for the device's Play services lookup, which the host does not have.
     */
    @Implements(AdvertisingIdClient.class)
    public static class ShadowAdvertisingIdClient {
        /**
         * This fixed id is what the lookup returns and what the last test expects in the ad
         * request.
         */
        static final String ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

        @Implementation
        protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            // Returns the fixed id with limit ad tracking off.
            return new AdvertisingIdClient.Info(ID, false);
        }
    }

    /**
     * Records the requests, which get no answer here.
     */
    @Implements(PublisherAdView.class)
    public static class ShadowPublisherAdView extends ShadowViewGroup {
        /**
         * A static list of every banner view that asked for an ad, shared by all instances and
         * emptied in setUp.
         */
        static final List<PublisherAdView> requested = new ArrayList<>();

        @RealObject
        PublisherAdView realAdView;

        @Implementation
        protected void loadAd(PublisherAdRequest request) {
            // Only records the view and never calls its listener, so the tests fail banners by
            // calling getAdListener() themselves.
            requested.add(realAdView);
        }
    }

    /**
     * Records the requests and the shows; answerLoaded gives the answer the ad server would.
     */
    @Implements(PublisherInterstitialAd.class)
    public static class ShadowPublisherInterstitialAd {
        /**
         * requested holds the shadow of each interstitial load, and shown holds the real ads in
         * the order they were shown.
         */
        static final List<ShadowPublisherInterstitialAd> requested = new ArrayList<>();
        static final List<PublisherInterstitialAd> shown = new ArrayList<>();

        @RealObject
        PublisherInterstitialAd realAd;
        AdListener listener;
        PublisherAdRequest request;
        boolean loaded;

        static void reset() {
            requested.clear();
            shown.clear();
        }

        void answerLoaded() {
            // loaded is set before the listener runs, so isLoaded already returns true inside
            // onAdLoaded. setAdListener must have been called first.
            loaded = true;
            listener.onAdLoaded();
        }

        @Implementation
        protected void setAdListener(AdListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void loadAd(PublisherAdRequest request) {
            // The request is kept so the advertising id test can read its publisher-provided id.
            this.request = request;
            requested.add(this);
        }

        @Implementation
        protected boolean isLoaded() {
            return loaded;
        }

        @Implementation
        protected void show() {
            // Records the real ad, so the test compares against each shadow's realAd.
            shown.add(realAd);
        }
    }
}
