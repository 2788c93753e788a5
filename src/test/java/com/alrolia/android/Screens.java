package com.alrolia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrolia.android.activity.MainActivity;
import com.alrolia.android.activity.SplashActivity;
import com.alrolia.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Drives the app as its host would: starts the stand-in server, runs the launcher, waits for
 * network answers on the main looper, and reads what the screens show.
 */
public final class Screens {

    private static final long TIMEOUT_MS = 20000;

    private Screens() {
    }

    public static void startServer() {
        StubServer.start();
        StubServer.clearPings();
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.INTERNET);
    }

    /**
     * Runs the main looper, without moving the clock, until the condition holds.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("Timed out waiting");
                }
                idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Runs the launcher until the menu request and the update check have answered and the splash
     * delay has passed; returns the splash.
     */
    public static SplashActivity runSplash() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(splash, "menuItems") != null
                        && ((AtomicInteger) ReflectionHelpers.getField(splash, "jobDoneCount")).get() > 0;
            }
        });
        idleFor(splash.getResources().getInteger(R.integer.splash_delay_in_seconds));
        return splash;
    }

    /**
     * The activity the given one started last, built from its intent and set up.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * From the launcher to the main screen with its first feed page shown.
     */
    public static MainActivity launch() {
        MainActivity main = next(runSplash(), MainActivity.class);
        waitForList(main);
        return main;
    }

    /**
     * Waits until the first list in the activity shows rows.
     */
    public static RecyclerView waitForList(final Activity activity) {
        final RecyclerView[] list = new RecyclerView[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list[0] = find(activity.getWindow().getDecorView(), RecyclerView.class);
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
            }
        });
        layout(activity);
        return list[0];
    }

    /**
     * Runs a view's scroll animation (a drawer closing, a pager settling on a page) to its end:
     * Robolectric draws no frames, so the clock is moved past the animation and the view's
     * per-frame step is run.
     */
    public static void settle(View view) {
        idleFor(1);
        view.computeScroll();
        idle();
        view.computeScroll();
        idle();
    }

    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        idle();
    }

    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of the shown text views under the root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * A data file of the stand-in server as it answers it, with "{base_url}" filled in.
     */
    public static JsonElement data(String fileName) {
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs/data", fileName)), StandardCharsets.UTF_8);
            return new JsonParser().parse(text.replace("{base_url}", StubServer.start().getBaseUrl()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
