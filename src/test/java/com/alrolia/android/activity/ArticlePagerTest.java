package com.alrolia.android.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alrolia.android.R;
import com.alrolia.android.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticlePagerTest {

    @Test
    public void explore() {
        Screens.startServer();
        MainActivity main = Screens.launch();
        tapRow(main, "Merkez bankası faiz kararını açıkladı");
        final ArticlePagerActivity pager = Screens.next(main, ArticlePagerActivity.class);
        Screens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                WebView w = Screens.find(pager.getWindow().getDecorView(), WebView.class);
                return w != null && shadowOf(w).getLastLoadDataWithBaseURL() != null;
            }
        });
        Screens.idleFor(2);
        Screens.layout(pager);
        WebView w = Screens.find(pager.getWindow().getDecorView(), WebView.class);
        System.out.println("DATA " + shadowOf(w).getLastLoadDataWithBaseURL().data);
        System.out.println("TEXTS " + Screens.texts(pager));
        ViewPager vp = (ViewPager) pager.findViewById(R.id.carbon_article_view_pager);
        System.out.println("POS " + vp.getCurrentItem() + " of " + vp.getAdapter().getCount());
    }

    static void tapRow(MainActivity main, String title) {
        RecyclerView list = Screens.waitForList(main);
        for (int tries = 0; tries < 20; tries++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (Screens.texts(row).contains(title)) {
                    row.performClick();
                    Screens.idle();
                    return;
                }
            }
            list.scrollBy(0, 300);
            Screens.layout(main);
        }
        throw new AssertionError("no row " + title);
    }
}
