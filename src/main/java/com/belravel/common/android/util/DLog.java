package com.belravel.common.android.util;

import android.util.Log;

/**
 * Debug log: verbose and debug lines are written only while logging is enabled, warnings and
 * errors always.
 */
public class DLog {
    public static boolean ENABLED = true;
    private static final String DEFAULT_TAG = "YinzCam";

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, ENABLED);
    }

    /** Logs only when the given flag (for example AnalyticsManager.LOGGING) is set. */
    public static void v(String tag, String msg, boolean enabled) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (ENABLED) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(DEFAULT_TAG, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
