package com.belravel.nba.mobile.video.ima;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The content video view the ad controller and the players drive: a VideoView that tells its
 * callbacks when it plays, is prepared, completes or fails, and that can set its volume and report
 * seek completion once its media player is prepared.
 */
public class ImaVideoView extends VideoView implements VideoPlayerInterface {

    private final List<PlayerCallback> callbacks = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private float volume = 1f;

    public ImaVideoView(Context context) {
        this(context, null);
    }

    public ImaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            mp.setVolume(volume, volume);
            mp.setOnSeekCompleteListener(onSeekCompleteListener);
            for (PlayerCallback callback : new ArrayList<>(callbacks)) {
                callback.onPrepared();
            }
        });
        super.setOnCompletionListener(mp -> {
            for (PlayerCallback callback : new ArrayList<>(callbacks)) {
                callback.onCompleted();
            }
        });
        super.setOnErrorListener((mp, what, extra) -> {
            for (PlayerCallback callback : new ArrayList<>(callbacks)) {
                callback.onError();
            }
            // Handled: the callbacks decide what the screen shows
            return true;
        });
    }

    @Override
    public void play() {
        start();
        for (PlayerCallback callback : new ArrayList<>(callbacks)) {
            callback.onPlay();
        }
    }

    @Override
    public void playVideo(String url) {
        setVideoPath(url);
        play();
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removePlayerCallback(PlayerCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The listener is handed to the media player once it is prepared.
     */
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnSeekCompleteListener(listener);
        }
    }

    /**
     * 0 mutes, 1 is full volume; kept for the next prepared media player too.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void stopPlayback() {
        mediaPlayer = null;
        super.stopPlayback();
    }
}
