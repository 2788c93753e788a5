/*
 * Tests, under Robolectric, what a tapped home-feed row opens and what the article pager and its
 * toolbar actions do. Each test starts the StubServer, goes from the launcher to the main screen,
 * taps a row found by its title, and checks the activity that tap started. Expected values come
 * from the server's own data files through Screens.data: feeds.json keyed by "anasayfa/0" decides
 * which rows exist, and articles.json keyed by "haber/<id>" decides what an article shows. Waits
 * run the main looper until a condition holds, and layout is forced after each step so views
 * report as shown.
 */
package com.alrolia.android.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrolia.android.R;
import com.alrolia.android.Screens;
import com.alrolia.android.fragment.ArticleFragment;
import com.fentavik.carbon.activity.CarbonBrowserActivity;
import com.fentavik.carbon.fragment.CarbonTextSizeDialogFragment;
import com.fentavik.carbon.widget.CarbonMultiStateView;
import com.fentavik.carbon.widget.SimpleListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a feed item, the article pager and the article actions (issue 7).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePagerTest {

    /**
     * A plain home row whose article the stand-in holds; its neighbours in the home feed are
     * articles as well.
     */
    private static final String ARTICLE_ID = "1004";

    @Test
    public void homeRowOpensItsArticle() {
        // open waits until the shown page's WebView has received its content, so the title and
        // date can be read at once.
        ArticlePagerActivity pager = open(ARTICLE_ID);
        ArticleFragment page = shownPage(pager);
        assertShowsArticle(page, ARTICLE_ID);
        // guncelleme_tarihi "12-03-2024 14:00:00" in the app's format
        assertEquals("12 Mart 2024 14:00",
                ((TextView) page.getView().findViewById(R.id.carbon_article_date)).getText().toString());
    }

    @Test
    public void swipeShowsTheNextArticle() {
        ArticlePagerActivity pager = open(ARTICLE_ID);
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.carbon_article_view_pager);
        // The start index depends on where the tapped row sits in the feed, so the test checks a
        // move of one rather than a fixed index.
        int position = viewPager.getCurrentItem();
        swipe(pager);

        assertEquals(position + 1, viewPager.getCurrentItem());
        // homeItemAfter reads the next entry of the same feed page, so the pager is expected to
        // hold the home items in feed order.
        assertShowsArticle(shownPage(pager), homeItemAfter(ARTICLE_ID).get("id").getAsString());
    }

    @Test
    public void relatedItemOpensItsArticle() {
        ArticlePagerActivity pager = open(ARTICLE_ID);
        Screens.idleFor(1); // the related list shows once the page has been visible for a second
        Screens.layout(pager);
        SimpleListView related = Screens.find(shownPage(pager).getView(), SimpleListView.class);
        JsonObject item = null;
        // Keeps the last related item whose article exists in articles.json, so the tapped row
        // leads to a page that can load.
        for (JsonElement candidate : article(ARTICLE_ID).getAsJsonArray("ilgili")) {
            if (Screens.data("articles.json").getAsJsonObject().has("haber/" + id(candidate))) {
                item = candidate.getAsJsonObject();
            }
        }
        // A SimpleListView shows all of its rows at once, so tapRow finds the row on its first
        // pass without scrolling.
        tapRow(related, item.get("baslik").getAsString());

        // The related row starts a new ArticlePagerActivity from the current pager instead of
        // moving within it.
        ArticlePagerActivity next = Screens.next(pager, ArticlePagerActivity.class);
        assertShowsArticle(shownPage(next), id(item));
    }

    @Test
    public void shareSendsTitleAndUrlToAChooser() {
        ArticlePagerActivity pager = open(ARTICLE_ID);
        // toolbarAction asserts that the toolbar menu handled the item id, as a tap on that item
        // would.
        toolbarAction(pager, R.id.carbon_article_share);

        // The share action starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        JsonObject article = article(ARTICLE_ID);
        // The expected text is the title, a spaced dash, then the share URL: a title "A" and a
        // url_paylas "U" give "A - U".
        assertEquals(article.get("baslik").getAsString() + " - " + article.get("url_paylas").getAsString(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void textSizeChangeIsStoredAndApplied() {
        ArticlePagerActivity pager = open(ARTICLE_ID);
        // Page font size is the default plus a stored difference, and the seek bar's progress is
        // expected to become that difference.
        int defaultSize = pager.getResources().getInteger(R.integer.carbon_text_size_default_content);
        toolbarAction(pager, R.id.carbon_article_text_size);
        DialogFragment dialog = (DialogFragment) pager.getSupportFragmentManager()
                .findFragmentByTag(CarbonTextSizeDialogFragment.TAG);
        ((SeekBar) dialog.getDialog().findViewById(R.id.carbon_text_size_seek_bar)).setProgress(3);
        // Only the OK button applies the change; moving the seek bar alone is not checked here.
        dialog.getDialog().findViewById(R.id.carbon_text_size_ok).performClick();
        // Running the looper lets the click's effects reach the open pages before they are read.
        Screens.idle();

        // Hawk holds the difference, not the absolute size. The fallback is 0, so a value that was
        // never saved reads as 0 and fails against 3.
        assertEquals(3, (int) Hawk.get(pager.getString(R.string.carbon_preference_key_text_size_diff), 0));
        List<ArticleFragment> open = pages(pager);
        // More than one open page shows that the change also reaches the neighbouring pages the
        // pager keeps built, not only the shown one.
        assertTrue(open.size() > 1);
        for (ArticleFragment page : open) {
            // With a default of 14, for example, every page is expected to report 17.
            assertEquals(defaultSize + 3, webView(page).getSettings().getDefaultFontSize());
        }
        // A page built after the change starts at the stored size.
        swipe(pager);
        // Pages with a view after the swipe, minus those open before it, are the newly built ones.
        // Exactly one new neighbour is expected.
        List<ArticleFragment> built = pages(pager);
        built.removeAll(open);
        assertEquals(1, built.size());
        assertEquals(defaultSize + 3, webView(built.get(0)).getSettings().getDefaultFontSize());
    }

    @Test
    public void webItemOpensTheBrowser() {
        Screens.startServer();
        MainActivity main = Screens.launch();
        // Picks the first home row whose tip equals the app's web type string.
        JsonObject item = homeItem("tip", main.getString(R.string.alrolia_push_type_web));
        tapRow(Screens.waitForList(main), item.get("baslik").getAsString());

        CarbonBrowserActivity browser = Screens.next(main, CarbonBrowserActivity.class);
        // The browser screen's WebView is expected to have loaded the item's web_url as its last
        // URL.
        assertEquals(item.get("web_url").getAsString(),
                shadowOf(Screens.find(browser.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void failingArticleShowsTheErrorState() {
        // Finds the first plain article row, with tip "haber", whose article articles.json lacks,
        // so requesting that article is expected to fail.
        String missing = null;
        for (JsonElement item : Screens.data("feeds.json").getAsJsonObject().getAsJsonArray("anasayfa/0")) {
            if (missing == null && item.getAsJsonObject().get("tip").getAsString().equals("haber")
                    && !Screens.data("articles.json").getAsJsonObject().has("haber/" + id(item))) {
                missing = id(item);
            }
        }
        // Screens.data also starts the server, but startServer still runs here to clear the
        // recorded pings and grant INTERNET before launching.
        Screens.startServer();
        MainActivity main = Screens.launch();
        tapRow(Screens.waitForList(main), homeItem("id", missing).get("baslik").getAsString());
        final ArticlePagerActivity pager = Screens.next(main, ArticlePagerActivity.class);
        Screens.layout(pager);
        final ArticleFragment page = shownPage(pager);
        // Waits for the page's multi-state view to reach ERROR instead of waiting for content,
        // since no article arrives.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.getMultiStateView().getState() == CarbonMultiStateView.State.ERROR;
            }
        });
        // A second layout lets the error views report as shown, so Screens.texts can collect them.
        Screens.layout(pager);

        List<String> texts = Screens.texts(page.getView());
        assertTrue(texts.contains(pager.getString(R.string.carbon_error_text_generic)));
        assertTrue(texts.contains(pager.getString(R.string.carbon_retry)));
        // No HTML was ever handed to the WebView for the failed article.
        assertNull(shadowOf(webView(page)).getLastLoadDataWithBaseURL());
    }

    // region Helpers

    /**
     * From the launcher, taps the home row of the given item and returns the pager it opens, with
     * the item's article loaded.
     */
    private static ArticlePagerActivity open(String id) {
        Screens.startServer();
        MainActivity main = Screens.launch();
        tapRow(Screens.waitForList(main), homeItem("id", id).get("baslik").getAsString());
        ArticlePagerActivity pager = Screens.next(main, ArticlePagerActivity.class);
        // ViewPager builds its pages while it measures, so layout runs before shownPage looks for
        // them.
        Screens.layout(pager);
        // Returns only once content has reached the shown page's WebView; the tests that follow
        // read the page as loaded.
        waitForArticle(shownPage(pager));
        return pager;
    }

    private static void waitForArticle(final ArticleFragment page) {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A page counts as loaded once its WebView has had loadDataWithBaseURL called;
                // Robolectric's shadow records the last such call.
                return shadowOf(webView(page)).getLastLoadDataWithBaseURL() != null;
            }
        });
        // Layout after loading so the title and other texts report as shown.
        Screens.layout(page.getActivity());
    }

    private static void assertShowsArticle(ArticleFragment page, String id) {
        waitForArticle(page);
        JsonObject article = article(id);
        // The first shown text under the page is expected to be the title, so this relies on the
        // layout order Screens.texts keeps.
        assertEquals(article.get("baslik").getAsString(), Screens.texts(page.getView()).get(0));
        // detay is the article body, which must appear somewhere inside the HTML handed to the
        // WebView.
        assertTrue(shadowOf(webView(page)).getLastLoadDataWithBaseURL().data
                .contains(article.get("detay").getAsString()));
    }

    /**
     * Taps the row showing the given text, scrolling a list down until it shows.
     */
    private static void tapRow(View list, String text) {
        // Each failed pass scrolls 300 px, so the 20th and last check sees the list 5700 px down
        // from where it started.
        for (int tries = 0; tries < 20; tries++) {
            ViewGroup rows = (ViewGroup) list;
            for (int i = 0; i < rows.getChildCount(); i++) {
                // contains compares whole strings, so the row must show the text exactly, not as
                // part of a longer text.
                if (Screens.texts(rows.getChildAt(i)).contains(text)) {
                    rows.getChildAt(i).performClick();
                    Screens.idle();
                    return;
                }
            }
            // Only a RecyclerView is scrolled. For any other list the first pass is final, and a
            // missing row fails here.
            assertTrue("no row " + text, list instanceof RecyclerView);
            list.scrollBy(0, 300);
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * A finger drag of most of the page width to the left.
     */
    private static void swipe(ArticlePagerActivity pager) {
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.carbon_article_view_pager);
        viewPager.beginFakeDrag();
        // Drags left by 70% of the width, 336 px on the 480 px screen that Screens.layout sets,
        // which is expected to move the pager to the next page.
        viewPager.fakeDragBy(-viewPager.getWidth() * 0.7f);
        viewPager.endFakeDrag();
        // endFakeDrag only starts the pager's scroll towards the page. settle runs it to the end,
        // and layout then builds the new neighbour.
        Screens.settle(viewPager);
        Screens.layout(pager);
    }

    private static void toolbarAction(ArticlePagerActivity pager, int itemId) {
        // The toolbar is searched inside the shown page's view, because the page carries the
        // toolbar whose menu holds the article actions.
        Toolbar toolbar = Screens.find(shownPage(pager).getView(), Toolbar.class);
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        Screens.idle();
    }

    private static List<ArticleFragment> pages(ArticlePagerActivity pager) {
        List<ArticleFragment> pages = new ArrayList<>();
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            // Only pages whose fragment still has a view count as open; the size checks in the
            // text-size test depend on this.
            if (fragment instanceof ArticleFragment && fragment.getView() != null) {
                pages.add((ArticleFragment) fragment);
            }
        }
        return pages;
    }

    private static ArticleFragment shownPage(ArticlePagerActivity pager) {
        for (ArticleFragment page : pages(pager)) {
            // The pager marks its current page with a true user-visible hint, and neighbours built
            // off screen have it false.
            if (page.getUserVisibleHint()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static WebView webView(ArticleFragment page) {
        return (WebView) page.getView().findViewById(R.id.carbon_article_content);
    }

    private static String id(JsonElement item) {
        return item.getAsJsonObject().get("id").getAsString();
    }

    private static JsonObject article(String id) {
        // articles.json maps "haber/<id>" to each article's JSON with baslik, detay and
        // url_paylas.
        return Screens.data("articles.json").getAsJsonObject().getAsJsonObject("haber/" + id);
    }

    /**
     * The first item of the home feed's first page with the given value under the key.
     */
    private static JsonObject homeItem(String key, String value) {
        // Only the home feed's first page, "anasayfa/0", is searched, so items from later pages
        // cannot be found.
        for (JsonElement item : Screens.data("feeds.json").getAsJsonObject().getAsJsonArray("anasayfa/0")) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("no home item " + key + "=" + value);
    }

    /**
     * The home item after the given one, in the order the pager shows them.
     */
    private static JsonObject homeItemAfter(String id) {
        boolean found = false;
        for (JsonElement item : Screens.data("feeds.json").getAsJsonObject().getAsJsonArray("anasayfa/0")) {
            if (found) {
                return item.getAsJsonObject();
            }
            // found turns true on the matching item, so the next pass returns the item right after
            // it. If the match is the last item, the loop ends in the AssertionError.
            found = id(item).equals(id);
        }
        throw new AssertionError("no item after " + id);
    }

    // endregion
}
