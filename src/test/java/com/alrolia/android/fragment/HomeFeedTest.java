/*
 * Drives the main screen under Robolectric against the server from Screens.startServer and checks
 * the home feed against the "anasayfa/0" array parsed from stubs/data/feeds.json. The first test
 * follows the headline pager row, its number indicator and the article intent, then scrolls to the
 * end of the list. The second swaps the app's "networkManager" field by reflection to reach the
 * error and empty states. The last two drive the load-more wrapper and the pager adapter directly.
 * useNetworkManager writes app-level state, so the second test sets it back to null before
 * retrying and then replaces it again for the refresh.
 */
package com.alrolia.android.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.alrolia.android.R;
import com.alrolia.android.Screens;
import com.alrolia.android.activity.ArticlePagerActivity;
import com.alrolia.android.activity.MainActivity;
import com.alrolia.android.core.AlroliaApp;
import com.alrolia.android.network.alrolia_api.AlroliaNetworkManager;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.alrolia.android.widget.NumberIndicatorLayout;
import com.fentavik.carbon.adapter.CarbonFeedPagerRecyclerAdapter;
import com.fentavik.carbon.adapter.CarbonLoadMoreRecyclerWrapperAdapter;
import com.fentavik.carbon.seamless.adapter.CarbonSeamlessRecyclerWrapperAdapter;
import com.fentavik.carbon.utils.Keys;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home feed of the main screen: pages from the stand-in, the headline pager row, and the
 * empty and error states.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void feedShowsFirstPageThenSecondAndThePagerRowItsPages() throws IOException {
        // The server is started before the activity is built, so it is listening by the time
        // setup() brings the feed up and waitForList polls for rows.
        Screens.startServer();
        JsonArray feed = homeFeed();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = Screens.waitForList(main);
        // Item 1 is checked, not item 0, because item 0 heads the pager row rather than a plain
        // row.
        assertTrue(Screens.texts(list).contains(title(feed, 1)));

        // The first item heads a pager of itself and its group items, with a number per page.
        JsonObject headline = feed.get(0).getAsJsonObject();
        // Worked example: a "grup_icerikleri" array of two entries gives pages = 1 + 2 = 3. That
        // matches the three indicator labels "1", "2", "3" asserted below, so the data file must
        // keep exactly two group items under the first entry.
        int pages = 1 + headline.getAsJsonArray("grup_icerikleri").size();
        ViewPager pager = Screens.find(list, ViewPager.class);
        assertEquals(pages, pager.getAdapter().getCount());
        NumberIndicatorLayout numbers = Screens.find(list, NumberIndicatorLayout.class);
        assertEquals(Arrays.asList("1", "2", "3"), Screens.texts(numbers));
        // The indicator's child index matches the page index, so clicking child pages - 1 = 2 must
        // move the pager to page 2.
        numbers.getChildAt(pages - 1).performClick();
        assertEquals(pages - 1, pager.getCurrentItem());

        // A tap on the last page opens it in the article pager, after the headline's other pages.
        String lastPage = headline.getAsJsonArray("grup_icerikleri").get(pages - 2).getAsJsonObject()
                .get("baslik").getAsString();
        // The last page is group item pages - 2 = 1, because page 0 is the headline itself. A
        // ViewPager keeps only the current page and its neighbours as children, so the loop scans
        // those and clicks the one whose texts include that "baslik" string.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Screens.texts(pager.getChildAt(i)).contains(lastPage)) {
                pager.getChildAt(i).performClick();
            }
        }
        // The intent must target ArticlePagerActivity with position pages - 1 = 2. That is the
        // tapped page's index in a list where the headline comes first.
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticlePagerActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(pages - 1, article.getIntExtra(Keys.KEY_POSITION, -1));

        // Scrolling to the end of the first page loads the second.
        final String last = title(feed, feed.size() - 1);
        // smoothScrollToPosition animates, so idleFor(1) lets it run. The poll then calls texts(),
        // which jumps to the adapter's current last row on every call and so keeps up as rows are
        // appended. It stops once the last "anasayfa/0" item's text is on screen.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.idleFor(1);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(main, list).contains(last);
            }
        });
    }

    @Test
    public void failingAndEmptyFirstPagesShowTheirStatesAndRetryRefetches() throws IOException {
        Screens.startServer();
        // The stand-in answers the content API's requests with 404 at the updater's address.
        useNetworkManager(new AlroliaNetworkManager.Builder(AlroliaApp.getInstance()).key("updater_base_url").build());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The error text appears only if the first fetch fails; with the replaced client it does.
        waitForText(main, R.string.carbon_error_text_generic);

        // Null lets the app build its own client again. The view tagged "error_retry" then
        // refetches with that client, and waitForList returns once rows show.
        useNetworkManager(null);
        main.getWindow().getDecorView().findViewWithTag("error_retry").performClick();
        Screens.waitForList(main);

        // A refresh whose first page holds no items.
        Type feedList = new TypeToken<ArrayList<FeedItem>>() {
        }.getType();
        // The registered adapter turns every ArrayList<FeedItem> response into an empty list,
        // whatever the JSON holds, so the refresh gets a first page with no items.
        useNetworkManager(new AlroliaNetworkManager.Builder(AlroliaApp.getInstance())
                .gson(new GsonBuilder().registerTypeAdapter(feedList, new JsonDeserializer<ArrayList<FeedItem>>() {
                    @Override
                    public ArrayList<FeedItem> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                        return new ArrayList<>();
                    }
                }).create())
                .build());
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.carbon_fragment_container)).onRefresh();
        // After onRefresh on the fragment in carbon_fragment_container, the empty text must show.
        // The earlier rows must also be gone, checked through item 1's "baslik" string.
        waitForText(main, R.string.carbon_error_text_empty);
        assertFalse(Screens.texts(main).contains(title(homeFeed(), 1)));
    }

    /**
     * The footer switched on and off while the feed holds no item, as after an empty first page.
     */
    @Test
    public void loadMoreOnAnEmptyFeedReportsNoRowChange() {
        Screens.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list's adapter is a load-more wrapper around a seamless wrapper around the feed
        // adapter. Clearing the innermost one leaves zero items without a refetch.
        CarbonLoadMoreRecyclerWrapperAdapter<?> loadMore =
                (CarbonLoadMoreRecyclerWrapperAdapter<?>) Screens.waitForList(main).getAdapter();
        ((CarbonSeamlessRecyclerWrapperAdapter<?>) loadMore.getAdapter()).getAdapter().clear();
        // Records the start position of every insert or removal the outer wrapper reports.
        final List<Integer> changed = new ArrayList<>();
        loadMore.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changed.add(positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changed.add(positionStart);
            }
        });
        // Switching the footer on and then off with no items must keep getItemCount at 0 and must
        // report no insert or removal at all.
        loadMore.setLoadMoreEnabled(true);
        loadMore.setLoadMoreEnabled(false);
        assertEquals(0, loadMore.getItemCount());
        assertEquals(Collections.emptyList(), changed);
    }

    /**
     * A pager row's holder is reused for another pager row, where the second page is picked; the
     * first row, shown again, still opens on its own first page.
     */
    @Test
    public void pagerRowKeepsItsPageAfterItsHolderShowedAnotherRow() {
        // Rows "1" and "2" each hold two pager items, so both take the pager view type and one
        // holder fits either row.
        ArrayList<FeedItem> rows = new ArrayList<>();
        for (String id : new String[]{"1", "2"}) {
            FeedItem row = new FeedItem(id);
            row.getPagerItems().add(new FeedItem("3"));
            row.getPagerItems().add(new FeedItem("4"));
            rows.add(row);
        }
        // The anonymous adapter gives each row a fresh copy of its pager list, titles from
        // getPagerTitle, and the small feed layout.
        CarbonFeedPagerRecyclerAdapter<FeedItem, ?> adapter = new CarbonFeedPagerRecyclerAdapter<FeedItem,
                CarbonFeedPagerRecyclerAdapter.CarbonFeedViewHolder>(RuntimeEnvironment.getApplication(), rows, false) {
            @Override
            protected ArrayList<FeedItem> getPagerItems(int position) {
                return new ArrayList<>(items.get(position).getPagerItems());
            }

            @Override
            protected String getPagerTitle(FeedItem item) {
                return item.getPagerTitle();
            }

            @Override
            protected FeedView createFeedView() {
                return new FeedView.Builder().layout(R.layout.item_feed_small).title(R.id.feed_title).build();
            }
        };
        // A bare FrameLayout is enough as the inflation parent; the holder is never attached to a
        // RecyclerView.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        ViewPager pager = (ViewPager) holder.itemView.findViewById(R.id.carbon_feed_view_pager);
        // Binding row 0 and then row 1 into one holder is the reuse case. The page picked while
        // row 1 is bound must not follow the holder back to row 0.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        pager.setCurrentItem(1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Reads the file relative to the working directory as UTF-8; an IOException fails the calling
     * test.
     */
    private static JsonArray homeFeed() throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/data/feeds.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("anasayfa/0");
    }

    /**
     * Returns the "baslik" string of the item at index. An index outside the array, or a missing
     * field, throws.
     */
    private static String title(JsonArray feed, int index) {
        return feed.get(index).getAsJsonObject().get("baslik").getAsString();
    }

    /**
     * The texts of the list after scrolling to its last row, laid out by the window.
     */
    private static List<String> texts(MainActivity main, RecyclerView list) {
        // scrollToPosition jumps without animating; idle() then lets layout bind the new last rows
        // before their texts are read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.idle();
        return Screens.texts(list);
    }

    /**
     * Replaces the app's content API client; null lets the app build its own again.
     */
    private static void useNetworkManager(Object networkManager) {
        // Sets the field by its name, "networkManager", on the app instance. A rename of that
        // field breaks this only at run time.
        ReflectionHelpers.setField(AlroliaApp.getInstance(), "networkManager", networkManager);
    }

    private static void waitForText(final MainActivity main, int textResId) {
        // The resource is resolved once; each poll compares it against every text on the screen.
        final String text = main.getString(textResId);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(main).contains(text);
            }
        });
    }
}
