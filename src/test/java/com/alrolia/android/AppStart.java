/*
 * Runs the app under Robolectric from the launcher to the main screen and prints the splash title,
 * the main screen's title, the number of feed rows and every shown text. The server starts first
 * because the splash waits on its answers. The main screen is taken from the activity the splash
 * started.
 */
package com.alrolia.android;

import android.support.v7.widget.RecyclerView;

import com.alrolia.android.activity.MainActivity;
import com.alrolia.android.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the launcher against the stand-in server and prints what each
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Screens.startServer();
        SplashActivity splash = Screens.runSplash();
        System.out.println("== Splash: " + splash.getTitle());
        MainActivity main = Screens.next(splash, MainActivity.class);
        RecyclerView list = Screens.waitForList(main);
        System.out.println("== Main screen: " + main.getTitle());
        // The count comes from the adapter, not from the rows on screen, so it includes feed rows
        // scrolled out of view.
        System.out.println("Feed rows: " + list.getAdapter().getItemCount());
        for (String text : Screens.texts(main)) {
            System.out.println("  " + text);
        }
    }
}
