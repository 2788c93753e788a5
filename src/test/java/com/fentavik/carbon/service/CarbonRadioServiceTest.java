/*
 * Drives CarbonRadioService directly under Robolectric. Intents are delivered by calling
 * onStartCommand, because the test builds the service itself. The radio state is read from the
 * sticky RadioStateChangeEvent on the default EventBus. Each player the service creates is a
 * ShadowMediaPlayer, and the stream's data source is the stream URL plus "&min=0&max=1500". The
 * player can prepare it only once media info is registered for that exact source. The tests follow
 * play, pause and close through the notification's actions, check the Wi-Fi lock and audio focus
 * after ducking, and recover from stream errors.
 */
package com.fentavik.carbon.service;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;

import com.alrolia.android.Screens;
import com.alrolia.stub.StubServer;
import com.fentavik.carbon.R;
import com.fentavik.carbon.event.RadioStateChangeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The radio service as an app starts it: play from the IntentBuilder, then pause and close from
 * the buttons of its notification. The platform player is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class CarbonRadioServiceTest {

    @Test
    public void playsPausesAndClosesFromItsNotification() {
        Screens.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The stream lives on the stub server, so its URL starts with that server's base URL.
        String stream = StubServer.start().getBaseUrl() + "radyo/canli.mp3?kanal=1";
        // The media info gives the stream a one-hour duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream + "&min=0&max=1500"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the service creates is recorded, so the test can count the players and
        // check their states.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });

        // startService only queues the intent. The test takes it back and builds and starts the
        // service itself.
        new CarbonRadioService.IntentBuilder(app)
                .url(stream)
                .title(R.string.app_name)
                .smallIcon(R.drawable.carbon_ic_radio_play)
                .action(CarbonRadioService.ACTION_PLAY)
                .startService();
        Intent play = shadowOf(app).getNextStartedService();
        CarbonRadioService service = Robolectric.buildService(CarbonRadioService.class, play).create().get();
        service.onStartCommand(play, 0, 1);
        // Idling lets the player prepare and start.
        Screens.idle();
        assertEquals(CarbonRadioService.STATE.PLAYING, state());
        // Exactly one player must exist after the first play.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // The foreground notification carries the app name as its title and a pause action first.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.carbon_radio_pause), notification.actions[0].title.toString());

        // The pause action's saved intent is delivered as start id 2. Afterwards the player is in
        // END state, so pausing released it.
        service.onStartCommand(shadowOf(notification.actions[0].actionIntent).getSavedIntent(), 0, 2);
        assertEquals(CarbonRadioService.STATE.PAUSED, state());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // While paused, notification 1 holds play and close actions.
        notification = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(1);
        assertEquals(app.getString(R.string.carbon_radio_play), notification.actions[0].title.toString());
        assertEquals(app.getString(R.string.carbon_radio_close), notification.actions[1].title.toString());

        // Close stops both the foreground state and the service itself.
        service.onStartCommand(shadowOf(notification.actions[1].actionIntent).getSavedIntent(), 0, 3);
        assertEquals(CarbonRadioService.STATE.CLOSED, state());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Ducking and gaining again while playing leaves one hold on the Wi-Fi lock, and a pause frees
     * it and gives up the focus, so no later gain starts the radio against the pause.
     */
    @Test
    public void pauseFreesTheLockAndTheFocusAfterDuckingAndGain() {
        Application app = RuntimeEnvironment.getApplication();
        String stream = StubServer.start().getBaseUrl() + "radyo/canli.mp3?kanal=1";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream + "&min=0&max=1500"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // The duck and then the gain come while playing, before the pause.
        CarbonRadioService service = play(app, stream);
        Screens.idle();
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);

        // No component is needed on the intent, because it is passed straight to onStartCommand.
        service.onStartCommand(new Intent(CarbonRadioService.ACTION_PAUSE), 0, 2);
        // wifiLock is a private field, so it is read by reflection.
        assertFalse(((WifiManager.WifiLock) ReflectionHelpers.getField(service, "wifiLock")).isHeld());
        // The service must be the focus listener that was abandoned last.
        assertSame(service, shadowOf(app.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
    }

    /**
     * A stream that can't be set or fails while playing pauses the radio and drops the player, so
     * the next play starts anew; a play while the stream still buffers leaves the player alone.
     */
    @Test
    public void streamErrorsPauseTheRadioAndTheNextPlayStartsAgain() {
        Application app = RuntimeEnvironment.getApplication();
        String stream = StubServer.start().getBaseUrl() + "radyo/canli.mp3?kanal=2";
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                // ASSERT makes any call on a player in the wrong state fail the test.
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
                players.add(player);
            }
        });
        // The player doesn't know the stream yet, so setting it fails.
        CarbonRadioService service = play(app, stream);
        // No media info is registered yet for this stream, so the first play fails and leaves the
        // radio paused.
        assertEquals(CarbonRadioService.STATE.PAUSED, state());

        // A 1000 ms preparation delay keeps the player buffering when the second play arrives.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream + "&min=0&max=1500"),
                new ShadowMediaPlayer.MediaInfo(3600000, 1000));
        Intent play = new Intent(CarbonRadioService.ACTION_PLAY);
        // Two plays come back to back; the second arrives while the stream is still buffering.
        service.onStartCommand(play, 0, 2);
        service.onStartCommand(play, 0, 3);
        Screens.idleFor(1);
        // The last player created is the one the retry made.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // SILENT lets calls on the player after the error pass without failing the test.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
        // A server-died error during playback must pause the radio and release the player.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals(CarbonRadioService.STATE.PAUSED, state());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    private static CarbonRadioService play(Application app, String stream) {
        // build() returns the play intent without starting anything, so the service is built and
        // started by hand with start id 1.
        Intent play = new CarbonRadioService.IntentBuilder(app)
                .url(stream)
                .title(R.string.app_name)
                .smallIcon(R.drawable.carbon_ic_radio_play)
                .action(CarbonRadioService.ACTION_PLAY)
                .build();
        CarbonRadioService service = Robolectric.buildService(CarbonRadioService.class, play).create().get();
        service.onStartCommand(play, 0, 1);
        return service;
    }

    private static CarbonRadioService.STATE state() {
        // Returns the state in the sticky event. A state event must already have been posted,
        // since the lookup's result is used without a check.
        return EventBus.getDefault().getStickyEvent(RadioStateChangeEvent.class).getRadioState();
    }
}
