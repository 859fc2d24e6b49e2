/*
 * Stores each id's status as its enum constant name in one private preferences file, reached
 * through a single process-wide instance. A read turns a missing or unparsable stored name into
 * NOT_COLLECTED, so callers never get null back.
 */
package com.belravel.common.android.consents.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.consents.YCConsentManager;

/**
 * The last consent status seen for each feature or category id, kept in shared preferences. An id
 * never stored reads as NOT_COLLECTED.
 */
public class YCConsentCache {
    private static final String PREFS = "YCConsentCache";
    private static YCConsentCache instance;

    private final SharedPreferences prefs;

    /**
     * The application context is taken so that the long-lived singleton does not keep an activity
     * alive.
     */
    private YCConsentCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot each build an instance; only the first caller's
     * context is used, and later contexts are ignored.
     */
    public static synchronized YCConsentCache getInstance(Context context) {
        if (instance == null) instance = new YCConsentCache(context);
        return instance;
    }

    public YCConsentManager.CollectionStatus getConsentStatus(String id) {
        String value = prefs.getString(id, null);
        if (value == null) return YCConsentManager.CollectionStatus.NOT_COLLECTED;
        try {
            // valueOf throws IllegalArgumentException for a stored name that matches no constant,
            // and the catch below maps that to NOT_COLLECTED.
            return YCConsentManager.CollectionStatus.valueOf(value);
        } catch (IllegalArgumentException e) {
            return YCConsentManager.CollectionStatus.NOT_COLLECTED;
        }
    }

    public void updateConsent(String id, YCConsentManager.CollectionStatus status, Context context) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getConsentStatus call right after this already sees the new value. A null status throws
        // from name().
        prefs.edit().putString(id, status.name()).apply();
    }
}
