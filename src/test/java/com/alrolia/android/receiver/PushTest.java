/*
 * Hands a hand-built OSNotificationOpenResult to the opened handler the app registered with
 * OneSignal, reading it by reflection from the current init builder, and checks which activity
 * follows. setUp starts the server and grants location permission before each test. open() calls
 * the handler and returns the next started intent. openMain() asserts that intent targets
 * MainActivity and builds the activity from it, and Screens.next then follows on to what
 * MainActivity opens. The tests cover an article, recreation, a web address, missing data and the
 * type "4" dialog.
 */
package com.alrolia.android.receiver;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.alrolia.android.R;
import com.alrolia.android.Screens;
import com.alrolia.android.activity.ArticlePagerActivity;
import com.alrolia.android.activity.MainActivity;
import com.alrolia.android.activity.SplashActivity;
import com.fentavik.carbon.activity.CarbonBrowserActivity;
import com.google.gson.JsonObject;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import com.alrolia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * An opened notification, handed to the handler the app gave OneSignal at start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The application whose shadow records activities started from the application context.
     */
    private Application app;

    @Before
    public void setUp() {
        Screens.startServer();
        app = RuntimeEnvironment.getApplication();
        // Otherwise the main screen's permission request is the last activity it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Opens a notification with the given additional data; returns what the handler started.
     */
    private Intent open(JSONObject data) {
        // Only payload.additionalData is set; null is allowed and is what
        // pushWithoutDataStartsTheLauncher passes.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data;
        // The handler is read from the builder's private "mNotificationOpenedHandler" field. If
        // the app set none, it is null and the next call throws.
        OneSignal.NotificationOpenedHandler handler =
                ReflectionHelpers.getField(OneSignal.getCurrentOrNewInitBuilder(), "mNotificationOpenedHandler");
        handler.notificationOpened(result);
        // getNextStartedActivity consumes the intent, so a later call returns the following one or
        // null.
        return shadowOf(app).getNextStartedActivity();
    }

    private MainActivity openMain(String id, String type) throws Exception {
        // The push data carries only the two keys "id" and "tip".
        Intent intent = open(new JSONObject().put("id", id).put("tip", type));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void articlePushOpensTheArticle() throws Exception {
        // The expected text is the "baslik" of the "haber/1001" entry in articles.json.
        final JsonObject article = Screens.data("articles.json").getAsJsonObject().getAsJsonObject("haber/1001");
        final ArticlePagerActivity pager = Screens.next(openMain("1001", "haber"), ArticlePagerActivity.class);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(pager).contains(article.get("baslik").getAsString());
            }
        });
    }

    @Test
    public void recreatedMainScreenDoesNotOpenThePushAgain() throws Exception {
        Intent intent = open(new JSONObject().put("id", "1001").put("tip", "haber"));
        // setup() handles the launch intent, which must start the article pager exactly once.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals(ArticlePagerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // recreate() builds a new instance from the same intent. The null below shows it starts
        // nothing more.
        main.recreate();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void webPushOpensItsUrlInTheBrowser() throws Exception {
        // The address is built on the StubServer's base URL, and the page must then load that
        // exact string.
        String url = StubServer.start().getBaseUrl() + "web/kampanya.html";
        CarbonBrowserActivity browser = Screens.next(
                openMain(url, app.getString(R.string.alrolia_push_type_web)), CarbonBrowserActivity.class);
        WebView webView = Screens.find(browser.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pushWithoutDataStartsTheLauncher() {
        // With no additional data, the handler starts SplashActivity instead of MainActivity.
        assertEquals(SplashActivity.class.getName(), open(null).getComponent().getClassName());
    }

    /**
     * Type "4" asks whether to open the app's store page: "no" opens nothing, "yes" opens it.
     */
    @Test
    public void openAppPushAsksBeforeOpeningTheStore() throws Exception {
        MainActivity main = openMain("1", "4");
        // The dialog is the latest one shown, cast to the support AlertDialog so its buttons can
        // be fetched.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, Screens.texts(dialog.getWindow().getDecorView())
                .contains(app.getString(R.string.alrolia_open_app_message)));
        // The negative button; idle() runs any posted work before checking that nothing started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        // A second push builds a fresh MainActivity, since the first one's dialog is already
        // answered.
        main = openMain("1", "4");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The positive button must start an ACTION_VIEW intent whose data has an "id" query
        // parameter equal to the app's package name.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getPackageName(), Uri.parse(store.getDataString()).getQueryParameter("id"));
    }
}
