/*
 * Robolectric checks of MainActivity's own controls: the toolbar's live item, the location request
 * when the screen is created, leaving with Back, and the logo tap that scrolls the feed. Each test
 * starts the stub server through Screens before creating the screen. The screen is created in one
 * of two ways: Screens.launch gives it the launch extras, including the live broadcast item, while
 * Robolectric.buildActivity gives it a bare intent. Between steps the tests call Screens.idle or
 * idleFor before reading results. The toolbar helper lays the activity out first, so menu
 * visibility is read after the menu has been built.
 */
package com.alrolia.android.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.alrolia.android.R;
import com.alrolia.android.Screens;
import com.alrolia.stub.StubServer;
import com.fentavik.carbon.config.CarbonVideoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's own actions: the live button, the location request, leaving with Back, and
 * the jump to the top.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void liveButtonOpensTheLiveStreamAndIsHiddenWithoutOne() {
        Screens.startServer();
        MainActivity main = Screens.launch();
        MenuItem live = toolbar(main).getMenu().findItem(R.id.carbon_main_search);
        assertTrue(live.isVisible());

        // Selecting the item is what the screen does on a tap. The started intent carries a
        // CarbonVideoConfig under "video_config", built from the live broadcast item's URL and
        // marked as a live stream.
        main.onOptionsItemSelected(live);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        CarbonVideoConfig config = video.getParcelableExtra("video_config");
        assertEquals(StubServer.start().getBaseUrl() + "live/yayin.m3u8", config.getVideoUrl());
        assertTrue(config.liveStream());

        // A later intent without the live item hides the button.
        main.onNewIntent(new Intent(main, MainActivity.class));
        // Lets the screen handle the new intent and rebuild its menu before visibility is read.
        Screens.idle();
        assertFalse(toolbar(main).getMenu().findItem(R.id.carbon_main_search).isVisible());

        // A bare intent never held a live item, so the button must be hidden from the first layout
        // onward, not only after an update.
        MainActivity withoutLive = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(toolbar(withoutLive).getMenu().findItem(R.id.carbon_main_search).isVisible());
    }

    @Test
    public void asksForLocationAndLeavesOnBackTwiceWithinTheThreshold() {
        Screens.startServer();
        // No permission is granted here, so creating the screen requests exactly one permission,
        // fine location.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        main.onBackPressed();
        // The first Back only warns, with this toast, and does not finish the screen.
        assertEquals(main.getString(R.string.carbon_toast_warning_exit), ShadowToast.getTextOfLatestToast());
        // Three seconds pass, so the next Back counts as a first press again and only warns.
        Screens.idleFor(3);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press comes right after the previous one, inside the threshold, so the screen
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void toolbarLogoTapJumpsTheFeedToTheTop() {
        Screens.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = Screens.waitForList(main);
        // Scrolling to the last item makes the first visible position greater than 0, so a jump
        // back to 0 is observable.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.idle();
        GridLayoutManager layoutManager = (GridLayoutManager) list.getLayoutManager();
        assertTrue(layoutManager.findFirstVisibleItemPosition() > 0);

        // Toolbar keeps its logo view in the private field mLogoView and has no getter for it, so
        // the field is read by reflection.
        View logo = ReflectionHelpers.getField(toolbar(main), "mLogoView");
        logo.performClick();
        Screens.idle();
        assertEquals(0, layoutManager.findFirstVisibleItemPosition());
    }

    /**
     * Lays out the activity before looking up the toolbar, so its menu and logo views exist when
     * read.
     */
    private static Toolbar toolbar(MainActivity main) {
        Screens.layout(main);
        return (Toolbar) main.findViewById(R.id.carbon_toolbar);
    }
}
