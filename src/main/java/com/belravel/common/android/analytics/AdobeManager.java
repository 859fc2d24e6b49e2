/*
 * Keeps Adobe analytics state in static fields: the on switch, the visitor parameter appended to
 * web URLs, the heartbeat channel and the one video the heartbeat follows. Page and push tracking
 * only log through DLog, and only while ADOBE_ENABLED is set, but the heartbeat methods update the
 * current video whatever the switch says. One of the two load calls sets the video, the play,
 * playhead, seek-end and complete calls then change that same object, and unload drops it.
 */
package com.belravel.common.android.analytics;

import android.text.TextUtils;

import com.belravel.common.android.util.DLog;

import java.util.HashMap;

/**
 * The app's Adobe analytics: whether it is on, the visitor variables appended to web pages, page
 * tracking and the heartbeat of the video being played.
 */
public class AdobeManager {
    private static final String TAG = "AdobeManager";
    /**
     * Read by acpEnabled, trackPageView and trackPushOpenedAppEvent; it is false by default, so
     * those two track calls do nothing until the app sets it.
     */
    public static boolean ADOBE_ENABLED = false;

    private static String adobeMCUrlParam;
    private static String heartbeatChannel;
    /**
     * Null before the first load and after unload; while it is null the play, playhead, seek and
     * complete calls do nothing.
     */
    private static HeartbeatVideo currentVideo;

    /** A screen that loads something before the page can be tracked. */
    public interface AdobeAsyncListener {
        void adobeAsyncComplete();
    }

    /** A loading screen that adds its own variables to the tracked page. */
    public interface LoadingAdobeTracker {
        HashMap<String, String> getLoadedAdobeExtraVars();
    }

    /** The video the heartbeat reports on. */
    public static class HeartbeatVideo {
        public final String major;
        public final String name;
        public final String id;
        public final double length;
        public final String publisher;
        public final boolean live;
        public long playhead;
        public boolean playing;
        public boolean complete;

        HeartbeatVideo(String major, String name, String id, double length, String publisher, boolean live) {
            this.major = major;
            this.name = name;
            this.id = id;
            this.length = length;
            this.publisher = publisher;
            this.live = live;
        }
    }

    public static boolean acpEnabled() {
        return ADOBE_ENABLED;
    }

    public static String getAdobeMCUrlParam() {
        return adobeMCUrlParam;
    }

    public static void setAdobeMCUrlParam(String param) {
        adobeMCUrlParam = param;
    }

    /** Appends the visitor variables to the URL's query. */
    public static String appendAdobeUrlParam(String url) {
        // Inserts the parameter before any fragment so it stays in the query: with parameter
        // "v=1", "page?a=1#top" becomes "page?a=1&v=1#top" and "page" becomes "page?v=1". A URL
        // that already contains the parameter text comes back unchanged, so repeated calls do not
        // add it twice.
        if (TextUtils.isEmpty(adobeMCUrlParam) || url == null) return url;
        if (url.contains(adobeMCUrlParam)) return url;
        int fragment = url.indexOf('#');
        String base = fragment >= 0 ? url.substring(0, fragment) : url;
        String tail = fragment >= 0 ? url.substring(fragment) : "";
        return base + (base.contains("?") ? "&" : "?") + adobeMCUrlParam + tail;
    }

    public static void trackPageView(String major, String minor, HashMap<String, String> extraVars) {
        if (!ADOBE_ENABLED) return;
        DLog.v(TAG, "Page view " + major + " " + minor + " " + extraVars);
    }

    public static void trackPushOpenedAppEvent(String major, String tag, String message, String minor, String pushId) {
        if (!ADOBE_ENABLED) return;
        DLog.v(TAG, "Push opened app " + tag + " " + pushId);
    }

    public static void setHeartbeatChannel(String channel) {
        heartbeatChannel = channel;
    }

    public static String getHeartbeatChannel() {
        return heartbeatChannel;
    }

    public static void trackHeartbeatVideoLoad(String major, String name, String id, double length, String publisher) {
        // Replaces any video loaded before; the new object's playhead, playing and complete start
        // at 0 and false.
        currentVideo = new HeartbeatVideo(major, name, id, length, publisher, false);
    }

    public static void trackHeartbeatVideoLoadLive(String major, String name, String id, double length, String publisher) {
        currentVideo = new HeartbeatVideo(major, name, id, length, publisher, true);
    }

    public static void trackHeartbeatVideoPlay() {
        if (currentVideo != null) currentVideo.playing = true;
    }

    public static void updateHeartbeatPlaybackTime(long positionMillis) {
        if (currentVideo != null) currentVideo.playhead = positionMillis;
    }

    public static void trackHeartbeatVideoSeekEnd() {
        if (currentVideo != null) currentVideo.playing = true;
    }

    public static void trackHeartbeatVideoComplete() {
        if (currentVideo != null) {
            // Clears playing as well, so a finished video does not still read as playing.
            currentVideo.complete = true;
            currentVideo.playing = false;
        }
    }

    public static void trackHeartbeatVideoUnload() {
        currentVideo = null;
    }

    /**
     * Returns the live object, not a copy, so later heartbeat calls change what the caller holds.
     */
    public static HeartbeatVideo getCurrentVideo() {
        return currentVideo;
    }
}
