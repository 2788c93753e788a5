/*
 * Tests for the drawer built from menu.json and the screens its rows open. openDrawer starts the
 * stub server, launches the main screen and opens the drawer without animation. tap clicks a row
 * by its flat position and settles the drawer's close. shownFragment checks which fragment fills
 * the container. assertShowsFeed waits for the fragment's list and compares its rows with the
 * feeds.json array under "kategori/<id>". indexOf picks the menu entry for each case, skipping
 * entry 0.
 */
package com.alrolia.android.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.alrolia.android.R;
import com.alrolia.android.Screens;
import com.alrolia.android.activity.MainActivity;
import com.fentavik.carbon.activity.CarbonBrowserActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer menu from the splash and the screens its rows open (issue 6).
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerShowsTheMenu() {
        MainActivity main = openDrawer();
        List<String> titles = new ArrayList<>();
        for (JsonElement item : menu()) {
            titles.add(item.getAsJsonObject().get("kategori_adi").getAsString());
        }
        // Groups start collapsed, so the visible rows are exactly the top-level titles, in menu
        // order.
        assertEquals(titles, Screens.texts(drawerList(main)));
    }

    @Test
    public void plainCategoryShowsItsFeed() {
        MainActivity main = openDrawer();
        int position = indexOf("kategori");
        JsonObject category = menu().get(position).getAsJsonObject();
        tap(main, position);

        Fragment fragment = shownFragment(main, CategoryFragment.class);
        assertEquals(category.get("kategori_adi").getAsString(), main.getSupportActionBar().getTitle());
        assertShowsFeed(fragment, "kategori/" + category.get("id").getAsString());
    }

    @Test
    public void categoryWithChildrenShowsItsTabs() {
        MainActivity main = openDrawer();
        int group = indexOf("submenu");
        // The first tap only expands the group. Its first child then sits at flat position group +
        // 1.
        tap(main, group); // expands the group
        JsonObject child = menu().get(group).getAsJsonObject().getAsJsonObject("submenu")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        tap(main, group + 1);

        Fragment pager = shownFragment(main, CategoryTabPagerFragment.class);
        assertEquals(child.get("kategori_adi").getAsString(), main.getSupportActionBar().getTitle());
        // The pager has a "Hepsi" tab first, then one tab per grandchild in menu order.
        List<String> tabs = new ArrayList<>(Arrays.asList("Hepsi"));
        for (JsonElement grandChild : child.getAsJsonObject("submenu").getAsJsonArray("data")) {
            tabs.add(grandChild.getAsJsonObject().get("kategori_adi").getAsString());
        }
        assertEquals(tabs, Screens.texts(Screens.find(pager.getView(), TabLayout.class)));
        // The pager shows the feed of the child itself, not of one of its grandchildren.
        assertShowsFeed(pager, "kategori/" + child.get("id").getAsString());
    }

    @Test
    public void urlItemOpensTheBrowser() {
        MainActivity main = openDrawer();
        int position = indexOf("web");
        tap(main, position);

        CarbonBrowserActivity browser = Screens.next(main, CarbonBrowserActivity.class);
        WebView webView = Screens.find(browser.getWindow().getDecorView(), WebView.class);
        assertEquals(menu().get(position).getAsJsonObject().get("url").getAsString(),
                shadowOf(webView).getLastLoadedUrl());
    }

    private static JsonArray menu() {
        return Screens.data("menu.json").getAsJsonObject().getAsJsonArray("data");
    }

    /**
     * The first menu entry after the home row that has the given key, or else whose "tip" is the
     * given one and that has no children.
     */
    private static int indexOf(String typeOrKey) {
        JsonArray menu = menu();
        // Starts at 1, so the home row at index 0 is never returned.
        for (int i = 1; i < menu.size(); i++) {
            JsonObject item = menu.get(i).getAsJsonObject();
            // && binds tighter than ||. An entry matches if its "tip" equals the argument and it
            // has no submenu, or if it has the argument as a key. For example, indexOf("submenu")
            // returns the first entry with a "submenu" key, whatever its tip.
            if (item.get("tip").getAsString().equals(typeOrKey) && !item.has("submenu") || item.has(typeOrKey)) {
                return i;
            }
        }
        // Fails the test when menu.json lacks such an entry, instead of returning an index.
        throw new AssertionError("no menu entry " + typeOrKey);
    }

    private static MainActivity openDrawer() {
        Screens.startServer();
        MainActivity main = Screens.launch();
        ((DrawerLayout) main.findViewById(R.id.carbon_drawer_layout)).openDrawer(GravityCompat.START, false);
        Screens.layout(main);
        assertTrue(main.isDrawerOpen());
        return main;
    }

    private static ExpandableListView drawerList(MainActivity main) {
        return (ExpandableListView) main.findViewById(R.id.carbon_drawer_list_view);
    }

    /**
     * Taps the drawer row at the given flat position, then lets the drawer's close run to its end.
     */
    private static void tap(MainActivity main, int position) {
        ExpandableListView list = drawerList(main);
        // Rows are addressed as children of the visible window, hence the offset by the first
        // visible position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        // Runs the drawer's close to its end so the fragment swap and title change are done before
        // assertions.
        Screens.settle(main.findViewById(R.id.carbon_drawer_layout));
        Screens.layout(main);
    }

    private static Fragment shownFragment(final MainActivity main, Class<? extends Fragment> type) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.carbon_fragment_container);
        // The drawer must already be closed when the fragment is shown.
        assertFalse(main.isDrawerOpen());
        assertEquals(type, fragment.getClass());
        return fragment;
    }

    /**
     * The rows shown under the fragment are the first items of the stand-in's feed.
     */
    private static void assertShowsFeed(final Fragment fragment, String feedKey) {
        // The list and its adapter are filled after the feed request returns, so the test polls
        // until at least one item exists.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = Screens.find(fragment.getView(), RecyclerView.class);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        // Layout binds the visible rows, so their texts can be read.
        Screens.layout(fragment.getActivity());
        List<String> shown = Screens.texts(Screens.find(fragment.getView(), RecyclerView.class));
        List<String> titles = new ArrayList<>();
        for (JsonElement item : Screens.data("feeds.json").getAsJsonObject().getAsJsonArray(feedKey)) {
            titles.add(item.getAsJsonObject().get("baslik").getAsString());
        }
        assertFalse(shown.isEmpty());
        // Only laid-out rows are read, so the shown titles must equal the start of the feed, in
        // order, as many as are shown.
        assertEquals(titles.subList(0, shown.size()), shown);
    }
}
