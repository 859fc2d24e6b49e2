/*
 * Holds small bitmaps in their own LRU cache keyed by URL, and hands loading to
 * ImageCache.retreive with that cache.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;

/** The ImageCache of small images (logos, headshots), kept apart so they outlive large images. */
public class ThumbnailCache {
    /**
     * The limit is 4 MiB in bytes, because sizeOf counts each bitmap's byte count; a 100×100
     * ARGB_8888 image counts 40,000.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static boolean containsImageForUrl(String url) {
        return url != null && cache.get(url) != null;
    }

    public static Bitmap cachedImageForUrl(String url) {
        return url == null ? null : cache.get(url);
    }

    public static void retreiveImage(Handler handler, String url, ImageCache.ImageCacheListener listener, Object addtlData) {
        ImageCache.retreive(cache, handler, url, listener, addtlData);
    }
}
