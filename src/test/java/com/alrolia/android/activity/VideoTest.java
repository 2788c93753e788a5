/*
 * Tests for VideoActivity playback and the pings it sends to the server registered as
 * "hits_base_url". hits counts those pings by action, for page "androidHaberDetay", and
 * waitForHits polls until a count is reached. setUp clears EventBus's default bus, starts the stub
 * server and grants fine location. The live test opens the live drawer row, waits for content
 * playback, and checks that a replay adds no further pings. The other tests cover an empty URL and
 * the MD5 used for the hash.
 */
package com.alrolia.android.activity;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ExpandableListView;
import android.widget.VideoView;

import com.alrolia.android.R;
import com.alrolia.android.Screens;
import com.alrolia.android.utils.UtilityMath;
import com.alrolia.stub.StubServer;
import com.fentavik.carbon.config.CarbonVideoConfig;
import com.fentavik.carbon.seamless.network.model.Manifest;
import com.fentavik.carbon.seamless.network.model.VideoAd;
import com.fentavik.carbon.utils.IntentUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video and live playback with the hits counter (J15).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        // Screens left started by earlier tests stay subscribed to the process-wide bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Screens.startServer();
        // Else the main screen asks for it, and that request is the next activity it starts.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void liveItemPlaysLiveUrlAndCountsViewAndOneWatch() throws InterruptedException {
        MainActivity main = Screens.launch();
        // The pre-roll tag points at the stand-in, which has no ad to answer with.
        Manifest manifest = Manifest.get();
        // The first ad container's pre-roll is replaced with a VAST URL on the stub server and
        // saved, so VideoActivity reads it when it loads the manifest.
        manifest.getVideoAdContainers().get(0).setPreRoll(
                new VideoAd(StubServer.start().getBaseUrl() + "vast/preroll", VideoAd.IDENTIFIER_PREROLL));
        Manifest.save(manifest);
        JsonArray menu = Screens.data("menu.json").getAsJsonObject().getAsJsonArray("data");
        // Finds the index of the first menu entry whose "tip" is "live". That index is also the
        // drawer's flat position, because groups start collapsed.
        int live = 0;
        while (!menu.get(live).getAsJsonObject().get("tip").getAsString().equals("live")) {
            live++;
        }
        ((DrawerLayout) main.findViewById(R.id.carbon_drawer_layout)).openDrawer(GravityCompat.START, false);
        Screens.layout(main);
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.carbon_drawer_list_view);
        // getChildAt counts only visible rows, so the position is offset by the first visible one.
        drawer.performItemClick(drawer.getChildAt(live - drawer.getFirstVisiblePosition()), live, 0);
        // One second lets the drawer's close run, computeScroll applies its final scroll, and the
        // new layout reflects it.
        Screens.idleFor(1);
        main.findViewById(R.id.carbon_drawer_layout).computeScroll();
        Screens.layout(main);

        VideoActivity video = Screens.next(main, VideoActivity.class);
        final VideoView player = Screens.find(video.getWindow().getDecorView(), VideoView.class);
        final String url = ((JsonObject) menu.get(live)).get("url").getAsString();
        // With no ad answer, the content plays.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Playback has started only once the player holds the live item's own URL and
                // reports playing.
                return url.equals(shadowOf(player).getVideoPath()) && player.isPlaying();
            }
        });
        // An "izlenme" ping means the content was watched once.
        waitForHits("izlenme", 1);

        // The content ends and is played again: it is still one watch.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        video.getVideoFragment().getCarbonVideoPlayerController().getCarbonVideoPlayerWithAdPlayback()
                .getCarbonVideoPlayer().play();
        Screens.idleFor(1);
        // Real time, on top of the looper's second, gives any ping sent from another thread time
        // to reach the server.
        Thread.sleep(500);
        // Exactly one ping of each action: the replay counted neither a new "goruntulenme" nor a
        // new "izlenme".
        assertEquals(1, hits("goruntulenme"));
        assertEquals(1, hits("izlenme"));
    }

    @Test
    public void emptyUrlPlaysNothingButCountsTheView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        // A config built with an empty URL, put into the intent the same way the app does.
        IntentUtils.putVideoConfigToIntent(intent, CarbonVideoConfig.builder("").build());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        // The "goruntulenme" ping is still sent even though nothing can be played.
        waitForHits("goruntulenme", 1);
        VideoView player = Screens.find(video.getWindow().getDecorView(), VideoView.class);
        // No video path is set, so the player never got a source.
        assertNull(shadowOf(player).getVideoPath());
    }

    /**
     * The hits hash is the MD5 of every UTF-8 byte, also past a Turkish letter.
     */
    @Test
    public void hashCoversEveryByte() {
        // The input contains ü, which is two bytes in UTF-8, so the hash differs from one built
        // over fewer bytes.
        assertEquals("6cae6b25fa69e940b1749e56d17607c6", UtilityMath.getMD5Hash("G\u00fcndem"));
    }

    /**
     * Counts recorded pings to "hits_base_url" whose query has the given action and page
     * "androidHaberDetay". Pings to other pages or without these parameters are skipped.
     */
    private static int hits(String action) {
        int count = 0;
        for (StubServer.Ping ping : StubServer.pings("hits_base_url")) {
            if (action.equals(ping.query.get("action")) && "androidHaberDetay".equals(ping.query.get("page"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Polls hits until it reaches at least count. Later pings do not fail this wait; exact counts
     * are asserted separately.
     */
    private static void waitForHits(final String action, final int count) {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hits(action) >= count;
            }
        });
    }
}
