package com.belravel.nba.mobile.video.ima;

/**
 * The listeners of a video played with an ad break before it.
 */
public interface ImaVideoPlayer {

    /**
     * Told when the content video has played to its end.
     */
    interface OnContentCompleteListener {
        void onContentComplete();
    }

    /**
     * Told when the ad break is over and the content starts.
     */
    interface OnAdCompleteListener {
        void onAdComplete();
    }
}
