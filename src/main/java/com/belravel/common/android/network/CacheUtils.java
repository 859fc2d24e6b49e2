/*
 * Creates three disk caches and hands them to OkConnectionFactory: a 10 MiB HTTP cache in the
 * private cache folder, a 50 MiB one in external cache storage, and an offline cache under the
 * files folder, which the system does not clear as cache.
 */
package com.belravel.common.android.network;

import android.content.Context;

import java.io.File;

/**
 * Sets up the OkConnectionFactory caches in the app's cache folders.
 */
public class CacheUtils {
    static final long INTERNAL_CACHE_SIZE = 10L * 1024 * 1024;
    static final long EXTERNAL_CACHE_SIZE = 50L * 1024 * 1024;
    static final long OFFLINE_CACHE_SIZE = 10L * 1024 * 1024;

    public static void configureInternalCache(Context context) {
        OkConnectionFactory.setInternalCache(new okhttp3.Cache(new File(context.getCacheDir(), "http"), INTERNAL_CACHE_SIZE));
    }

    public static void configureExternalCache(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache folder is used then.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        OkConnectionFactory.setExternalCache(new okhttp3.Cache(new File(dir, "http-large"), EXTERNAL_CACHE_SIZE));
    }

    public static void configureOfflineCache(Context context) {
        OkConnectionFactory.setOfflineCache(new Cache(new File(context.getFilesDir(), "offline"), OFFLINE_CACHE_SIZE, OFFLINE_CACHE_SIZE * 4));
    }
}
