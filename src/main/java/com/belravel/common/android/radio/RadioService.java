/*
 * Runs radio or media-item playback as a foreground Android service around an ExoPlayer, with most
 * playback state held in static fields so callers can set it before the service starts and read it
 * from anywhere. playMediaItem fills the static url, title, image and resume position and starts
 * the service; onCreate sets up the media session, notification channel and audio focus;
 * onStartCommand then either stops, forwards a media-session intent or calls startPlayer.
 * startPlayer may first fetch stream metadata on an IO thread and call itself again on the main
 * thread before it builds the player in makePlayer. Player state changes are routed to the
 * MediaPlayer-style callbacks onPrepared and onCompletion, which update the flags, notify
 * registered RadioServiceListeners, post analytics events and start or stop a two-second status
 * ping. Phone-call and audio-focus listeners pause playback, and killPlayer saves the position per
 * media item so a later playMediaItem can resume.
 */
package com.belravel.common.android.radio;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belravel.common.android.bus.events.RadioListenBufferingEvent;
import com.belravel.common.android.bus.events.RadioListenPingEvent;
import com.belravel.common.android.bus.events.RadioListenStartedEvent;
import com.belravel.common.android.bus.events.RadioListenStoppedEvent;
import com.belravel.common.android.media.MediaSessionHelper;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the MediaPlayer callback interfaces; the ExoPlayer listener built in makePlayer calls
 * onPrepared and onCompletion itself and passes null for the MediaPlayer argument.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

    public static final int NOTIFICATION_ID = 43;
    /**
     * onStartCommand compares the incoming intent action with this string and, on a match, drops
     * the foreground state and stops the service instead of playing.
     */
    private static final String ACTION_STOP_SERVICE = "com.belravel.nba.radio.STOP";
    private static final int REQ_CODE_PI_HOME = 44;
    private static final int REQ_CODE_PI_RADIOSERVICE = 45;
    /**
     * Passed to createRadioNotificationChannel as the id of the channel the playback notification
     * uses.
     */
    public static final String RADIO_CHANNEL_ID = "46";

    //Static boolean for checking if the service is running.
    public static boolean RUNNING = false;
    /**
     * Set true in onPrepared and cleared by killPlayer, onCompletion and onDestroy; isPLAYING only
     * trusts it while isRunning finds the service.
     */
    public static boolean PLAYING = false;
    /**
     * True from the moment startPlayer builds a player until onPrepared, onError or killPlayer
     * clears it.
     */
    public static boolean BUFFERING = false;

    //All the potential listeners that may be registered to receive status updates from the radio service
    private static CopyOnWriteArrayList<RadioServiceListener> radioServiceListeners = null;

    //The current Uri being played
    public static String url;
    /**
     * Resume position in milliseconds, or -1 for none; onPrepared applies it once and resets it to
     * -1.
     */
    public static int seekTo = -1;
    public static String image;
    /**
     * Cleared by killPlayer, so startPlayer saves and restores it around killPlayer when it
     * replaces a running player.
     */
    public static volatile String streamName;
    /**
     * Preference key built in playMediaItem from title plus id, e.g. title "News" and id 7 give
     * "News7"; killPlayer stores the position under it.
     */
    public static String mediaItemKey;
    /**
     * Stays null until startPlayer resolves it, and is passed to every analytics event; while it
     * is null and radioLoadingPath is set, startPlayer fetches it first.
     */
    public static Stream currentStream;
    /**
     * Path fetched by startPlayer to find the Stream whose url and id match url and streamId.
     */
    public static String radioLoadingPath;
    public static String streamId;
    public static int APP_ICON_ID;
    public static int RESOURCE_ID_URL;
    public static int STOP_ICON_ID;

    //The media player that actually plays the stream
    protected ExoPlayer player;

    //The media item key the current player was made with
    private String playerMediaItemKey;

    //Phone call listeners
    private static PhoneStateListener phoneListener;

    //Indicates whether the player was active when a phone call was received
    private static boolean pausedForCall = false;
    /**
     * Created in onCreate and set to null in onDestroy, so code that runs later, such as the
     * delayed focus pause, checks it for null.
     */
    RadioMediaSessionHelper sessionHelper;
    /**
     * Static so that only one ping runs at a time; startRadioStatusPing always cancels the
     * previous one before subscribing.
     */
    private static Subscription analyticsIntervalSubscription;

    /**
     * Reacts only to permanent or transient focus loss and to another app taking exclusive
     * transient focus; ducking and focus regain do nothing, so playback is not resumed on its own.
     * The pause runs after a 300 ms sleep on a new thread and is posted to the main looper, and
     * player is checked again there because it can change during the wait.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
        Log.e("Audio_focus", "" + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE) {
            if (player != null) {
                new Thread(() -> {
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                        //ignored
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (player != null) player.pause();
                        if (sessionHelper != null) sessionHelper.setPlaying(false);
                    });


                }).start();
            }
        }
    };

    /**
     * Only sets static fields and starts the service; the values are read later in onCreate and
     * startPlayer. A position of 0 or less falls back to the saved position for this item, or -1
     * when none was saved, so passing 0 resumes rather than starting from the beginning.
     */
    public static void playMediaItem(Context context, MediaItem mediaItem, int position) {
        if (mediaItem == null) return;
        url = mediaItem.url;
        streamName = mediaItem.title;
        mediaItemKey = mediaItem.title + mediaItem.id;
        image = mediaItem.fullImageUrl;
        if (position > 0) {
            seekTo = position;
        } else {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            seekTo = sharedPreferences.getInt(mediaItem.title + mediaItem.id, -1);
        }
        // startForegroundService obliges the service to enter the foreground soon, which onCreate
        // does through sessionHelper.startForeground.
        context.startForegroundService(new Intent(context, RadioService.class));
    }

    /**
     * Scans the running services for one whose class name equals this class, rather than trusting
     * the static RUNNING flag.
     */
    public static boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (RadioService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPLAYING(Context context) {
        if (isRunning(context))
            return PLAYING;
        else
            return false;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // The session title and image come from the static fields, so playMediaItem must set them
        // before the service is created.
        sessionHelper = new RadioMediaSessionHelper(this);
        sessionHelper.setTitle(streamName);
        sessionHelper.setBackgroundUrl(image);
        // Lets the media session stop playback: it removes the notification, pauses the player and
        // ends the service, which leads to onDestroy.
        sessionHelper.setStopListener(() -> {
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
            if (player != null) {
                player.pause();
            }
            stopSelf();
            return null;
        });
        createRadioNotificationChannel();//needs to be called before startForeground
        // Enters the foreground, which startForegroundService in playMediaItem requires.
        sessionHelper.startForeground(this);
        // Focus is requested once per service instance, not once per stream.
        setupAudioFocusListener();
    }

    private void setupAudioFocusListener() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);

        AudioAttributes.Builder audioBuilder = new AudioAttributes.Builder();
        audioBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
        audioBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);

        // Set the attributes to the audio focus request builder
        builder.setAudioAttributes(audioBuilder.build());
        // With delayed gain accepted, the system can grant focus later through the same listener
        // instead of at once.
        builder.setAcceptsDelayedFocusGain(true);

        builder.setOnAudioFocusChangeListener(this.audioFocusChangeListener);

        // Build the audio focus request
        AudioFocusRequest focusRequest = builder.build();
        am.requestAudioFocus(focusRequest);
    }

    /**
     * Called from onDestroy; it abandons focus by the listener object that setupAudioFocusListener
     * registered.
     */
    private void removeAudioFocusListener() {
        AudioManager mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAm.abandonAudioFocus(audioFocusChangeListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_STOP_SERVICE.equals(intent.getAction())) {
            stopForeground(true);
            stopSelf();
        } else if (MediaSessionHelper.class.getName().equals(intent.getAction())) {
            sessionHelper.handleIntent(intent);
        } else {
            // The listener is static and built once; onDestroy sets it to null after unregistering
            // it, so a new service instance builds a fresh one.
            if (phoneListener == null) {
                phoneListener = new PhoneStateListener() {

                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {

                        // Call-state callbacks that arrive before startPlayer has set RUNNING, or
                        // after onDestroy has cleared it, are ignored.
                        if (!RadioService.RUNNING) return;

                        DLog.v("Radio", "Received stat callback for phone: " + state);

                        if (state == TelephonyManager.CALL_STATE_RINGING) {

                            try {
                                // Pauses only when audio is really playing (READY and
                                // playWhenReady) and records that in pausedForCall, so the IDLE
                                // branch resumes only what a call paused. Example: ringing while
                                // playing sets pausedForCall, answering (OFFHOOK) does nothing,
                                // and hanging up (IDLE) resumes and restarts the ping.
                                if (player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady()) {
                                    pausedForCall = true;
                                    player.setPlayWhenReady(false);
                                    sessionHelper.setPlaying(false);
                                    // The stopped event and the halted ping keep analytics from
                                    // counting paused time as listening.
                                    RxBus.getNamedInstance("ANALYTICS_BUS").post(new RadioListenStoppedEvent(currentStream));
                                    stopRadioStatusPing();
                                }
                            } catch (IllegalStateException e) {
                                DLog.v("Radio", "Caught ISE pausing player in phone Listener: " + e.getMessage());
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                if (state == TelephonyManager.CALL_STATE_IDLE) {
                                    if (player != null && pausedForCall) {
                                        pausedForCall = false;
                                        player.setPlayWhenReady(true);
                                        sessionHelper.setPlaying(true);
                                        RxBus.getNamedInstance("ANALYTICS_BUS").post(new RadioListenStartedEvent(currentStream));
                                        startRadioStatusPing();
                                    }
                                }
                            } catch (IllegalStateException e) {
                                DLog.v("Radio", "Caught ISE pausing player in phone Listener: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }

                        super.onCallStateChanged(state, incomingNumber);

                    }

                };
            }

            // Reached for any other action, including an intent with no action, such as the one
            // playMediaItem sends.
            startPlayer();
        }

        // The system does not recreate the service on its own after killing it.
        return Service.START_NOT_STICKY;
    }

    /**
     * The telephony listener is unregistered before phoneListener is set to null, because
     * unregistering needs the same listener instance. killPlayer runs before sessionHelper is
     * destroyed, so the position is saved while the player still exists.
     */
    @Override
    public void onDestroy() {
        RUNNING = false;
        PLAYING = false;
        BUFFERING = false;
        stopRadioStatusPing();
        unregisterTelephonyListener();
        phoneListener = null;
        RxBus.getNamedInstance("ANALYTICS_BUS").post(new RadioListenStoppedEvent(currentStream));
        if (radioServiceListeners != null) {
            for (RadioServiceListener listener : radioServiceListeners) {
                if (listener != null) listener.onStopped(RadioStoppageReason.KILLED);
            }
        }
        killPlayer();
        sessionHelper.onDestroy();
        sessionHelper = null;
        stopForeground(true);
        removeAudioFocusListener();
        stopSelf();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that wraps this service.
        return new RadioBinder(this);
    }

    /**
     * Called on every switch to STATE_READY, including after each rebuffer, so listeners, the
     * started event and the ping are refreshed each time; the seek runs only on the first, because
     * seekTo is reset to -1. Example: seekTo 90000 moves to 90 s and then becomes -1.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        PLAYING = true;
        BUFFERING = false;
        if (seekTo > -1) {
            if (player != null) player.seekTo(seekTo);
            seekTo = -1;
        }
        if (radioServiceListeners != null) {
            for (RadioServiceListener listener : radioServiceListeners) {
                if (listener != null) listener.onStarted();
            }
        }

        RxBus.getNamedInstance("ANALYTICS_BUS").post(new RadioListenStartedEvent(currentStream));

        startRadioStatusPing();
    }

    /**
     * Ticks every 2000 ms after an initial 2000 ms delay and is observed on the main thread, where
     * the player is read. It sends position 0 whenever the player is not playing, so a ping always
     * goes out with a position in milliseconds.
     */
    private void startRadioStatusPing() {
        DLog.v("Radio", "starting status ping observable");
        stopRadioStatusPing();
        analyticsIntervalSubscription = Observable.interval(2000L,
                        2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long num) {
                        DLog.v("Radio", "sending status ping");
                        long pos = 0;
                        try {
                            if (player != null && player.isPlaying()) {
                                pos = player.getCurrentPosition();
                            }
                        } catch (IllegalStateException ise) {
                            DLog.e("Radio: exception in statsus ping observable", ise);
                        }

                        RxBus.getNamedInstance("ANALYTICS_BUS").post(new RadioListenPingEvent(currentStream, pos));
                    }
                });
    }

    /**
     * Clears the reference only when it was still subscribed.
     */
    private void stopRadioStatusPing() {
        DLog.v("Radio", "stopping status ping observable");
        if (analyticsIntervalSubscription != null && !analyticsIntervalSubscription.isUnsubscribed()) {
            analyticsIntervalSubscription.unsubscribe();
            analyticsIntervalSubscription = null;
        }
    }

    /**
     * Returning true tells the MediaPlayer that the error was handled; PLAYING is not changed
     * here.
     */
    @Override
    public boolean onError(MediaPlayer player,
                           int what,
                           int extra) {
        BUFFERING = false;
        DLog.v("Radio", "RadioService onError: what: " + what + " extra: " + extra);
        if (radioServiceListeners != null) {
            for (RadioServiceListener listener : radioServiceListeners) {
                if (listener != null) listener.onStopped(RadioStoppageReason.ERROR);
            }
        }
        RxBus.getNamedInstance("ANALYTICS_BUS").post(new RadioListenStoppedEvent(currentStream));
        return true;
    }


    /**
     * Reached from STATE_ENDED: it releases the player, reports COMPLETION and stops the service
     * through serviceStopSelf, which also unregisters the call listener.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        PLAYING = false;
        BUFFERING = false;
        killPlayer();
        if (radioServiceListeners != null) {
            for (RadioServiceListener listener : radioServiceListeners) {
                if (listener != null) listener.onStopped(RadioStoppageReason.COMPLETION);
            }
        }

        RxBus.getNamedInstance("ANALYTICS_BUS").post(new RadioListenStoppedEvent(currentStream));

        serviceStopSelf();
    }


    /**
     * Saves the position under the key this player was made with, and clears mediaItemKey when it
     * is still that key, so only the first kill after playMediaItem stores it. The position is in
     * milliseconds, cast to int: 90 s is stored as
     * 90000. The player field is left set; callers null it themselves.
     */
    protected void killPlayer() {
        BUFFERING = false;
        PLAYING = false;
        streamName = null;
        if (player != null) {
            try {
                if (playerMediaItemKey != null) {
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .edit()
                            .putInt(playerMediaItemKey, (int) player.getCurrentPosition())
                            .apply();
                    if (playerMediaItemKey.equals(mediaItemKey)) mediaItemKey = null;
                    playerMediaItemKey = null;
                }
                // release runs in its own try block so that it still happens when stop throws.
                if (player.isPlaying()) {
                    player.stop();
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            try {
                player.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has an empty body; the ExoPlayer listener calls it with a null player and the buffered
     * percentage.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    /**
     * Must run on the main thread after url, streamName, image and mediaItemKey are set. It copies
     * mediaItemKey into playerMediaItemKey so that a later playMediaItem changing the static key
     * cannot redirect where killPlayer saves this player's position.
     */
    private void makePlayer() {
        player = new ExoPlayer.Builder(this).build();
        playerMediaItemKey = mediaItemKey;
        sessionHelper.setTitle(streamName);
        sessionHelper.setBackgroundUrl(image);
        sessionHelper.setExoPlayer(player);
        player.addListener(new Player.Listener() {
            // Counts BUFFERING states for this player. READY does not reset the count. On the
            // third one (count 2 > 1), for a live item or one of unknown duration, it seeks to the
            // duration, the end of what can be played, and starts counting again from 0.
            int buffering = 0;

            @Override
            public void onPlaybackStateChanged(int playbackState) {


                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        Log.d("Radio", "onPlaybackStateChanged() called with: BUFFERING [" + buffering + "]");
                        // After repeated buffering, jump to the end of the seekable range
                        if (buffering > 1 && (player.isCurrentMediaItemLive() || player.getDuration() == C.TIME_UNSET)) {
                            player.seekTo(player.getDuration());
                            buffering = 0;
                        } else {
                            buffering++;
                            onBufferingUpdate(null, player.getBufferedPercentage());
                        }
                        break;
                    case Player.STATE_ENDED:
                        // An ended stream goes through onCompletion, which releases the player and
                        // stops the service.
                        onCompletion(null);
                        break;
                    case Player.STATE_READY:
                        // READY fires again whenever buffering ends, so onPrepared runs more than
                        // once per player.
                        onPrepared(null);
                        break;
                    case Player.STATE_IDLE:
                        Log.d("Radio", "onPlaybackStateChanged() called with: playbackState = idle");
                        break;
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {

            }

            @Override
            public void onRepeatModeChanged(int i) {

            }

            // Wraps the playback error in an Error that keeps the message and attaches the
            // original as suppressed before recording it to Crashlytics. It then reports ERROR and
            // stops the service; the call listener is unregistered later in onDestroy.
            @Override
            public void onPlayerError(PlaybackException error) {
                Error wrapper = new Error(error.getMessage());
                wrapper.addSuppressed(error);
                FirebaseCrashlytics.getInstance().recordException(wrapper);
                if (radioServiceListeners != null) {
                    for (RadioServiceListener listener : radioServiceListeners) {
                        listener.onStopped(RadioStoppageReason.ERROR);
                    }
                }
                stopSelf();
            }
        });
        // Hands the static url to the session helper to load into this player; playWhenReady then
        // starts audio as soon as the player is READY.
        MediaSessionHelper.Companion.setVideoSource(url, this, player);
        player.setPlayWhenReady(true);
        sessionHelper.setPlaying(true);
    }

    /**
     * Runs in two passes when metadata is needed: the first pass starts the fetch and returns, and
     * the subscriber calls startPlayer again on the main thread with currentStream set, so the
     * second pass skips the fetch. Any exception stops the service, and the call listener is
     * registered only on a completed pass.
     */
    public void startPlayer() {

        try {
            // Without a url there is nothing to play, so the service stops itself at once.
            if (url == null) {
                DLog.v("Url was found to be null. Calling stopSelf()");
                serviceStopSelf();
                return;
            }

            // When radioLoadingPath is null, no fetch happens and playback goes ahead with
            // currentStream still null.
            if (currentStream == null && radioLoadingPath != null) {
                Observable.fromCallable(new Callable<Stream>() {
                    @Override
                    public Stream call() throws Exception {
                        okhttp3.Call call = OkConnectionFactory.getCachedClient().newCall(new Request.Builder()
                                .url(ConnectionFactory.addQueryParameters(radioLoadingPath, ConnectionFactory.DEFAULT_PARAMETERS))
                                .headers(okhttp3.Headers.of(ConnectionFactory.DEFAULT_HEADERS))
                                .build());
                        okhttp3.Response response = call.execute();
                        RadioData radioData = new RadioData(NodeFactory.nodeFromBytes(response.body().bytes()));

                        // A stream matches only when both url and id are equal; no match returns
                        // null, which onNext turns into a plain Stream built from url and
                        // streamId.
                        for (Stream stream : radioData) {
                            if (stream.url.equals(url) && stream.id.equals(streamId)) {
                                return stream;
                            }
                        }

                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Stream>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network or parse failure falls back to a plain Stream as well,
                                // so a failed fetch never blocks playback.
                                currentStream = new Stream(url, streamId);
                                startPlayer();
                            }

                            @Override
                            public void onNext(Stream stream) {
                                currentStream = (stream == null ? new Stream(url, streamId) : stream);
                                startPlayer();
                            }
                        });

                return;
            }

            RUNNING = true;

            // Replacing a running player: a stopped event is sent for the old stream, killPlayer
            // saves its position under its own key, and streamName is restored because killPlayer
            // clears it. player is set to null because killPlayer leaves it set.
            if (player != null) {
                String name = streamName;
                RxBus.getNamedInstance("ANALYTICS_BUS").post(new RadioListenStoppedEvent(currentStream));
                killPlayer();
                streamName = name;
                player = null;
            }

            makePlayer();
            // Stays true until the new player reaches READY and onPrepared clears it.
            BUFFERING = true;

            RxBus.getNamedInstance("ANALYTICS_BUS").post(new RadioListenBufferingEvent(currentStream));

            if (radioServiceListeners != null) {
                for (RadioServiceListener listener : radioServiceListeners) {
                    if (listener != null) listener.onBufferingStarted();
                }
            }
        } catch (Exception e) {
            DLog.v("Caught exception in startPlayer()");
            serviceStopSelf();
            return;
        }

        // Not reached after the catch above or after either early return.
        registerTelephonyListener();
    }

    /**
     * The value goes straight to ExoPlayer.seekTo, which takes milliseconds, so 30000 moves to 30
     * s.
     */
    public void seekTo(long seconds) {
        if (player != null)
            player.seekTo(seconds);
    }

    /**
     * Unregisters the call listener before stopping, so calls no longer reach the listener once
     * the service begins to stop.
     */
    protected void serviceStopSelf() {
        unregisterTelephonyListener();
        super.stopSelf();
    }

    /**
     * On Android 12 and later, the listener is registered only when READ_PHONE_STATE is granted,
     * and is otherwise skipped silently. On older versions it is registered unconditionally, and
     * any exception is recorded to Crashlytics instead of stopping playback.
     */
    public void registerTelephonyListener() {
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        try {
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                } else {
                    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            } else {
                DLog.v("Radio", "No Telephony Manager found in radio service");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * LISTEN_NONE has to be passed with the same instance that was registered, so this must run
     * before phoneListener is set to null.
     */
    public void unregisterTelephonyListener() {
        if (phoneListener != null) {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            } else {
                DLog.v("Radio", "No Telephony Manager found in radio service");
            }
        }
    }

    /**
     * Replaces the whole list with the given listeners and skips null entries; the list is created
     * on first use.
     */
    public static void setRadioListeners(RadioServiceListener... listener) {
        if (radioServiceListeners == null) radioServiceListeners = new CopyOnWriteArrayList<>();
        radioServiceListeners.clear();
        for (RadioServiceListener rsl : listener) {
            if (rsl != null) radioServiceListeners.add(rsl);
        }
    }

    /**
     * Same as the varargs form; the list itself must not be null, since the loop iterates it
     * directly.
     */
    public static void setRadioListeners(ArrayList<RadioServiceListener> listeners) {
        if (radioServiceListeners == null) radioServiceListeners = new CopyOnWriteArrayList<>();
        radioServiceListeners.clear();
        for (RadioServiceListener rsl : listeners) {
            if (rsl != null) radioServiceListeners.add(rsl);
        }
    }

    /**
     * Adds without checking for null or duplicates, so a listener added twice receives every
     * callback twice.
     */
    public static void addRadioListener(RadioServiceListener listener) {
        if (radioServiceListeners == null) radioServiceListeners = new CopyOnWriteArrayList<>();
        radioServiceListeners.add(listener);
    }

    public static void clearRadioListeners() {
        if (radioServiceListeners == null) {
            radioServiceListeners = new CopyOnWriteArrayList<>();
        } else {
            radioServiceListeners.clear();
        }
    }

    /**
     * Removes one occurrence only, so a listener added twice stays registered once.
     */
    public static void removeRadioListener(RadioServiceListener listener) {
        if (radioServiceListeners != null && radioServiceListeners.contains(listener)) {
            radioServiceListeners.remove(listener);
        }
    }

    public static boolean isRegisteredListener(RadioServiceListener listener) {
        if (radioServiceListeners == null) return false;
        return radioServiceListeners.contains(listener);
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        return false;
    }

    /**
     * onStarted comes on every READY, onBufferingStarted once per player built by startPlayer, and
     * onStopped with the reason playback ended.
     */
    public interface RadioServiceListener {
        void onStarted();

        void onBufferingStarted();

        void onStopped(RadioStoppageReason reason);
    }

    /**
     * COMPLETION comes from onCompletion, ERROR from onError and onPlayerError, and KILLED from
     * onDestroy.
     */
    public enum RadioStoppageReason {
        COMPLETION,
        ERROR,
        KILLED
    }

    private String createNotificationTitle() {
        String notificationTitle;
        if (!TextUtils.isEmpty(streamName)) {
            notificationTitle = "Now Playing: " + streamName;
        } else {
            notificationTitle = "Playing Radio";
        }
        return notificationTitle;
    }

    /**
     * Runs on every onCreate before the service enters the foreground, and registers the channel
     * under RADIO_CHANNEL_ID with default importance.
     */
    private void createRadioNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(RADIO_CHANNEL_ID, "Radio", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("For radio playback");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }
}
