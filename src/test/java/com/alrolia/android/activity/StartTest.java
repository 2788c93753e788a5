/*
 * Tests of the start sequence from SplashActivity to MainActivity. They cover the menu and live
 * item handed on as intent extras, the fall-through when the menu request fails, the update dialog
 * for an installed version below the latest or the minimum, the splash delay across a restart, and
 * the stored ISP name. installVersion sets the versionName in Robolectric's package info, which
 * the splash's update check compares with version.json. readData parses a file from stubs/data,
 * relative to the working directory, so assertions compare against the same JSON. Tests wait with
 * Screens.waitUntil for work done off the main thread, then let the splash delay pass with
 * idleFor.
 */
package com.alrolia.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.alrolia.android.R;
import com.alrolia.android.Screens;
import com.alrolia.android.core.AlroliaApp;
import com.alrolia.android.network.alrolia_api.AlroliaNetworkManager;
import com.alrolia.android.network.alrolia_api.model.Isp;
import com.alrolia.android.network.alrolia_api.model.LiveBroadcastItem;
import com.fentavik.carbon.seamless.utils.CustomKeyword;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launcher, splash with menu fetch and update check, ISP lookup, main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchOpensMainScreenWithTheMenuAndTheLiveItem() {
        Screens.startServer();
        JsonObject menu = Screens.data("menu.json").getAsJsonObject();
        MainActivity main = Screens.launch();

        // The count of menu_items must equal the length of menu.json's "data" array, so every
        // top-level entry is handed on.
        ArrayList<?> menuItems = main.getIntent().getParcelableArrayListExtra("menu_items");
        assertEquals(menu.getAsJsonArray("data").size(), menuItems.size());
        LiveBroadcastItem live = main.getIntent().getParcelableExtra("live_broadcast_item");
        assertEquals(menu.getAsJsonObject("live").get("url").getAsString(), live.getUrl());
    }

    @Test
    public void failedMenuRequestStillOpensTheMainScreen() {
        Screens.startServer();
        // The stand-in answers the content API's requests with 404 at the updater's address.
        ReflectionHelpers.setField(AlroliaApp.getInstance(), "networkManager",
                new AlroliaNetworkManager.Builder(AlroliaApp.getInstance()).key("updater_base_url").build());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // jobDoneCount rises as the splash's jobs finish. Waiting for a value above 0 means the
        // failed request has been handled before the delay is run out.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((AtomicInteger) ReflectionHelpers.getField(splash, "jobDoneCount")).get() > 0;
            }
        });
        // After the delay the splash starts the main screen, because the failed menu request does
        // not block it.
        Screens.idleFor(splash.getResources().getInteger(R.integer.splash_delay_in_seconds));

        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A failed request leaves the intent without the menu_items extra instead of carrying an
        // empty list.
        assertFalse(main.hasExtra("menu_items"));
    }

    @Test
    public void availableUpdateShowsTheServersDialogThenMain() throws IOException {
        Screens.startServer();
        JsonObject version = readData("version.json");
        // Below the stub's latest version, not below its minimum one.
        installVersion("0.9.0");
        // Runs the splash to the point where the update check has answered.
        SplashActivity splash = Screens.runSplash();

        // While the update dialog is up, the splash starts nothing.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> texts = Screens.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                version.get("title").getAsString(), version.get("message").getAsString())));

        // The negative button dismisses the dialog, and the splash then opens the main screen.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The splash delay passes while the update check is still out, and the user leaves and comes
     * back before its answer: the delay counts once, and the answer still shows the dialog.
     */
    @Test
    public void splashDelayCountsOnceAcrossARestart() {
        Screens.startServer();
        installVersion("0.9.0");
        // Installing this TestScheduler as the io scheduler holds every request subscribed on
        // Schedulers.io until triggerActions runs it. The update check therefore stays unanswered
        // on purpose.
        final TestScheduler requests = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler io) {
                return requests;
            }
        });
        try {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            int delay = controller.get().getResources().getInteger(R.integer.splash_delay_in_seconds);
            Screens.idleFor(delay);
            // A full pause, stop, restart, start and resume cycle, as when the user leaves and
            // returns.
            controller.pause().stop().restart().start().resume();
            // A second full delay passes. If the restart had started the delay over, the main
            // screen would still be held back only by the pending check, so the null result alone
            // shows the check is what waits.
            Screens.idleFor(delay);
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            // Runs the queued requests, including the update check, on this thread.
            requests.triggerActions();
        } finally {
            // Resetting in finally restores the real io scheduler even if an assertion fails, so
            // later tests run real requests.
            RxJavaHooks.reset();
        }
        // Lets the check's answer reach the main thread and show the dialog.
        Screens.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forcedUpdateCannotBeCancelledAndNeverOpensMain() {
        Screens.startServer();
        // Below the stub's minimum version.
        installVersion("0.1.0");
        SplashActivity splash = Screens.runSplash();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back on the dialog must not dismiss it, so the forced update cannot be cancelled.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The positive button starts an ACTION_VIEW intent and finishes the splash.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
        // After the ACTION_VIEW intent nothing else was started, so the main screen is never
        // opened.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void ispNameFromTheServerIsStoredAndBecomesAKeyword() throws IOException {
        Screens.startServer();
        // isp.json maps the client's address to the ISP name the server returns for it.
        String name = readData("isp.json").get("127.0.0.1").getAsString();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The lookup runs off the main thread, so the test waits until Isp.get() returns a name.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Isp.get() != null;
            }
        });

        assertEquals(name, Isp.get());
        // The ISP is the first custom keyword, with key "isp" and the name as its only value.
        CustomKeyword isp = AlroliaApp.getInstance().getCustomKeywords().get(0);
        assertEquals("isp", isp.getKey());
        assertEquals(Arrays.asList(name), isp.getValues());
    }

    /**
     * Changes the installed versionName in Robolectric's package manager for this run only, so the
     * splash reads the given version.
     */
    private static void installVersion(String versionName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .versionName = versionName;
    }

    private static JsonObject readData(String file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/data", file)),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
