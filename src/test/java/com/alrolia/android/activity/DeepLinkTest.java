package com.alrolia.android.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alrolia.android.Screens;

import org.junit.Before;
import com.alrolia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web link the manifest hands to the app, opened by the activity it resolves to.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private Application app;

    @Before
    public void setUp() {
        Screens.startServer();
        app = RuntimeEnvironment.getApplication();
        // Otherwise the main screen's permission request is the last activity it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Returns the activity the link's screen started, or null.
     */
    private Intent openLink(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The id is the part before the last dash, unless a feedId parameter names it.
     */
    @Test
    public void linkWithAnIdOpensThatArticle() {
        Intent article = openLink(StubServer.start().getBaseUrl() + "haber/some-title-12345-video");
        assertEquals(ArticlePagerActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("12345", article.getStringExtra("feed_id"));

        assertEquals("1002", openLink(StubServer.start().getBaseUrl() + "haber/some-title-12345-video?feedId=1002")
                .getStringExtra("feed_id"));
    }

    @Test
    public void linkWithoutDigitsKeepsTheMainScreen() {
        assertNull(openLink(StubServer.start().getBaseUrl() + "haber/some-title-video"));
    }
}
