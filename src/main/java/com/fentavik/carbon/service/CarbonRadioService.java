/*
 * Runs a foreground service that streams one radio URL with MediaPlayer and mirrors its state in a
 * media notification and in sticky EventBus events. Intents from IntentBuilder or from the
 * notification buttons carry play, pause, toggle or close actions into onStartCommand. Audio focus
 * changes and network loss drive the same player and state. A Wi-Fi lock is held while the stream
 * should be playing. Pausing drops the player entirely, so every play after a pause prepares the
 * stream again and starts it in onPrepared.
 */
package com.fentavik.carbon.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.fentavik.carbon.R;
import com.fentavik.carbon.event.RadioStateChangeEvent;
import com.fentavik.carbon.receiver.ConnectionChangeReceiver;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class CarbonRadioService extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, ConnectionChangeReceiver.ConnectionChangeListener {

    private static final String TAG = "CarbonRadioService";
    private static final int NOTIFICATION_ID = 1;
    public static final String KEY_RADIO_URL = "radio_url";
    private static final String KEY_TITLE_RES_ID = "title_res_id";
    private static final String KEY_SMALL_ICON_RES_ID = "small_icon_res_id";
    private static final String KEY_LARGE_ICON_RES_ID = "large_icon_res_id";
    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_PAUSE = "action_pause";
    public static final String ACTION_CLOSE = "action_close";
    public static final String ACTION_TOGGLE = "action_toggle";

    /**
     * Holds the last state passed to setState; the notification that playRadio builds for
     * startForeground reads it.
     */
    private STATE state = STATE.CLOSED;
    private String radioUrl;
    private MediaPlayer mediaPlayer;

    private WifiManager.WifiLock wifiLock;

    /**
     * Stays false from player creation until onPrepared, so a play or focus gain during
     * preparation never calls start on an unprepared player.
     */
    private boolean prepared;

    private ConnectionChangeReceiver connectionChangeReceiver;
    /**
     * Set while the network is down. It keeps the error notification in place and makes
     * onStartCommand ignore play and pause.
     */
    private boolean notificationCannotBeUpdated;

    public enum STATE {
        PLAYING,
        PAUSED,
        CLOSED
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
        // Play and focus gain may both acquire it, and one release must free it.
        this.wifiLock.setReferenceCounted(false);
        this.connectionChangeReceiver = new ConnectionChangeReceiver(this);
        ConnectionChangeReceiver.registerReceiver(this, connectionChangeReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the sticky service after killing it, and
        // in that case nothing is done.
        if (intent != null) {
            init(intent);
            String action = intent.getAction();
            if (ACTION_TOGGLE.equals(action)) {
                // Toggle picks pause only when audio is actually playing; while the stream is
                // still preparing, it resolves to play.
                action = mediaPlayer != null && mediaPlayer.isPlaying() ? ACTION_PAUSE : ACTION_PLAY;
            }

            // While offline, only close gets through; play and pause are dropped.
            if (ACTION_PLAY.equals(action) && !notificationCannotBeUpdated) {
                playRadio();
            } else if (ACTION_PAUSE.equals(action) && !notificationCannotBeUpdated) {
                pauseRadio();
            } else if (ACTION_CLOSE.equals(action)) {
                closeRadio();
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        releaseMediaPlayer();
        ConnectionChangeReceiver.unregisterReceiver(this, connectionChangeReceiver);
        abandonAudioFocus();
        super.onDestroy();
    }

    private void init(Intent intent) {
        // The URL comes from the first intent only, with "&min=0&max=1500" appended. Later intents
        // cannot change it while this instance lives.
        this.radioUrl = radioUrl == null ? intent.getStringExtra(KEY_RADIO_URL) + "&min=0&max=1500" : radioUrl;
        this.titleResId = getIntFromIntent(intent, KEY_TITLE_RES_ID, titleResId);
        this.smallIconResId = getIntFromIntent(intent, KEY_SMALL_ICON_RES_ID, smallIconResId);
        this.largeIconResId = getIntFromIntent(intent, KEY_LARGE_ICON_RES_ID, largeIconResId);
    }

    private int getIntFromIntent(Intent intent, String key, int currentValue) {
        // Zero means unset: once a nonzero value is set it sticks, and a missing extra reads as 0.
        return currentValue == 0 ? intent.getIntExtra(key, 0) : currentValue;
    }

    /**
     * setState runs first, so the notification and the event show PLAYING before the stream is
     * ready. With no player, one is prepared asynchronously and started in onPrepared. An existing
     * prepared player, as left by a transient focus loss, is resumed instead. If preparation fails
     * at once, pauseRadio runs inside initMediaPlayer, so startForeground builds a PAUSED
     * notification with the play button.
     */
    private void playRadio() {
        setState(STATE.PLAYING);
        requestAudioFocus();
        wifiLock.acquire();

        if (mediaPlayer == null) {
            initMediaPlayer();
        } else if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }

        startForeground(NOTIFICATION_ID, createNotification(state));
    }

    /**
     * Pausing releases the player and the audio focus, so the next play prepares the stream anew
     * rather than resuming. The service stays in the foreground.
     */
    private void pauseRadio() {
        setState(STATE.PAUSED);
        releaseMediaPlayer();
        abandonAudioFocus();
    }

    /**
     * Skips the notification update because stopForeground(true) removes the notification.
     * stopSelf leads to onDestroy, which frees the player, the receiver and audio focus.
     */
    private void closeRadio() {
        setState(STATE.CLOSED, false);
        stopForeground(true);
        stopSelf();
    }


    private void releaseMediaPlayer() {
        synchronized (this) {
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
        }
        if (mediaPlayer != null) {
            // A playing player is stopped before release. Afterwards mediaPlayer is null, which
            // tells play and focus gain to build a new one.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(this);
    }

    private void setState(STATE state) {
        setState(state, true);
    }

    private void setState(STATE state, boolean showNotification) {
        this.state = state;

        if (showNotification) {
            updateNotification(state);
        }

        // Posted sticky, so a subscriber that registers later still gets the latest state.
        EventBus.getDefault().postSticky(new RadioStateChangeEvent(state));
    }

    private void updateNotification(STATE state) {
        updateNotification(state, null);
    }

    private void updateNotification(STATE state, String contentText) {
        // Skipped while offline, so the network error text set in onConnectionChanged is not
        // overwritten.
        if (!notificationCannotBeUpdated) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

            Notification notification = createNotification(state, contentText);

            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    private Notification createNotification(STATE state) {
        return createNotification(state, null);
    }

    private Notification createNotification(STATE state, String contentText) {
        NotificationCompat.Builder mBuilder = createNotificationBuilderWithoutActions(contentText);

        // The play-or-pause action is always added first and close second, matching indexes 0 and
        // 1 in the compact view set by the builder.
        if (state == STATE.PLAYING) {
            mBuilder.addAction(R.drawable.carbon_ic_radio_pause, getString(R.string.carbon_radio_pause), createPendingIntent(ACTION_PAUSE));
        } else {
            mBuilder.addAction(R.drawable.carbon_ic_radio_play, getString(R.string.carbon_radio_play), createPendingIntent(ACTION_PLAY));
        }

        mBuilder.addAction(R.drawable.carbon_ic_radio_close, getString(R.string.carbon_radio_close), createPendingIntent(ACTION_CLOSE));

        return mBuilder.build();
    }

    private int titleResId;
    private int smallIconResId;
    private int largeIconResId;

    private NotificationCompat.Builder createNotificationBuilderWithoutActions(String contentText) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setShowWhen(false);

        // The title and both icons come from the resource ids stored by init.
        mBuilder.setContentTitle(getString(titleResId));

        mBuilder.setSmallIcon(smallIconResId);

        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), largeIconResId));

        mBuilder.setStyle(new android.support.v7.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1));

        if (contentText != null) {
            mBuilder.setContentText(contentText);
        }

        return mBuilder;
    }

    private PendingIntent createPendingIntent(String action) {
        // Request code and flags are both 0; the differing actions keep the three intents
        // distinct, so each button sends its own action.
        return PendingIntent.getService(this, 0, createIntent(action), 0);
    }

    private Intent createIntent(String action) {
        Intent intent = new Intent(this, CarbonRadioService.class);
        intent.setAction(action);
        return intent;
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        prepared = false;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        // The partial wake lock keeps the CPU running for playback while the screen is off.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(radioUrl);
            // Preparation continues in the background and ends in onPrepared or onError. A
            // synchronous failure here goes to pauseRadio, which releases this new player.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            pauseRadio();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Marks the player as resumable, so a later play or focus gain can call start without
        // preparing again.
        prepared = true;
        mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "what = " + what + " extra = " + extra);
        // The failed player is released and the radio shows as paused, so the next play starts
        // anew. Returning true marks the error as handled, so MediaPlayer does not call an
        // OnCompletionListener.
        pauseRadio();
        return true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Also arrives after a transient loss, in which case the paused player is resumed.
            // setVolume undoes any ducking. The player is non-null here because initMediaPlayer
            // has just assigned it if it was missing.
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mediaPlayer == null) {
                    initMediaPlayer();
                } else if (prepared && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                mediaPlayer.setVolume(1.0f, 1.0f);
                wifiLock.acquire();
                setState(STATE.PLAYING);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Permanent loss frees the player, as a pause does, but focus is not abandoned
                // here.
                releaseMediaPlayer();
                setState(STATE.PAUSED);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Transient loss keeps the player, so the following focus gain can resume it with
                // start.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
                if (wifiLock.isHeld()) {
                    wifiLock.release();
                }
                setState(STATE.PAUSED);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        // Ducking lowers the volume to 10% without pausing; focus gain restores
                        // 1.0.
                        mediaPlayer.setVolume(0.1f, 0.1f);
                    }
                }
                break;
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Order matters: the state goes to PAUSED without the plain notification, then the error
        // notification is posted, and only then is the flag set that blocks further updates.
        if (!connected) {

            releaseMediaPlayer();
            setState(STATE.PAUSED, false);
            updateNotification(state, getString(getNetworkErrorTextResId()));

            notificationCannotBeUpdated = true;
        } else {
            // Reconnecting only lifts the block; playback does not restart until a play action
            // arrives.
            notificationCannotBeUpdated = false;
        }
    }

    /**
     * Subclasses can override this to show a different network error text.
     */
    protected int getNetworkErrorTextResId() {
        return R.string.carbon_error_text_network_radio;
    }

    /**
     * Builds the start intent. Ids left unset are sent as 0, which init treats as unset.
     */
    public static class IntentBuilder {
        private final Context context;
        private String url, action;
        private int titleResId, smallIconResId, largeIconResId;

        public IntentBuilder(Context context) {
            this.context = context;
        }

        public IntentBuilder title(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public IntentBuilder smallIcon(int smallIconResId) {
            this.smallIconResId = smallIconResId;
            return this;
        }

        public IntentBuilder largeIcon(int largeIconResId) {
            this.largeIconResId = largeIconResId;
            return this;
        }

        public IntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public IntentBuilder action(String action) {
            this.action = action;
            return this;
        }

        public Intent build() {
            Intent intentPlayService = new Intent(context, CarbonRadioService.class);
            intentPlayService.putExtra(KEY_RADIO_URL, url);
            intentPlayService.putExtra(KEY_TITLE_RES_ID, titleResId);
            intentPlayService.putExtra(KEY_SMALL_ICON_RES_ID, smallIconResId);
            intentPlayService.putExtra(KEY_LARGE_ICON_RES_ID, largeIconResId);
            intentPlayService.setAction(action);
            return intentPlayService;
        }

        public void startService() {
            context.startService(build());
        }
    }
}
