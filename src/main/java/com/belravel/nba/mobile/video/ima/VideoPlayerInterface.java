package com.belravel.nba.mobile.video.ima;

/**
 * What a content player offers to the ad controller and the screens: play, pause, seek, and
 * callbacks for the player's state changes.
 */
public interface VideoPlayerInterface {

    /**
     * Told of the content player's state changes.
     */
    interface PlayerCallback {
        void onPlay();

        void onPrepared();

        void onCompleted();

        void onError();
    }

    void play();

    void pause();

    void stopPlayback();

    void seekTo(int msec);

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();

    void playVideo(String url);

    void addPlayerCallback(PlayerCallback callback);

    void removePlayerCallback(PlayerCallback callback);
}
