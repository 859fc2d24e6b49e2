/*
 * Keeps decoded bitmaps in a static in-memory cache keyed by URL, bounded at 16 MiB and weighed by
 * byte size. retreiveImage delegates to retreive, which answers a hit at once. On a miss, retreive
 * starts a new thread that downloads the URL with the shared OkHttp client, decodes it, stores it
 * and then delivers it. deliver posts to the handler when one is given, otherwise calls the
 * listener directly.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;

import com.belravel.common.android.network.OkConnectionFactory;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloaded images kept in memory by URL: retreiveImage answers from the cache at once, or
 * downloads the image off the main thread and tells the listener on the given handler.
 */
public class ImageCache {
    /** Told the image of a URL (null when it could not be had), with the caller's data. */
    public interface ImageCacheListener {
        void onImageRetreived(String url, Bitmap image, Object addtlData);
    }

    /**
     * Capacity is in bytes because sizeOf returns getByteCount. For example, a 1000x1000 ARGB_8888
     * bitmap is 4,000,000 bytes, so about four fit in 16,777,216.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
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

    public static void retreiveImage(Handler handler, String url, ImageCacheListener listener, Object addtlData) {
        retreive(cache, handler, url, listener, addtlData);
    }

    static void retreive(LruCache<String, Bitmap> into, Handler handler, String url, ImageCacheListener listener, Object addtlData) {
        Bitmap cached = url == null ? null : into.get(url);
        if (cached != null) {
            deliver(handler, listener, url, cached, addtlData);
            return;
        }
        new Thread(() -> {
            Bitmap image = null;
            try (Response response = OkConnectionFactory.getCachedClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    byte[] bytes = body.bytes();
                    image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (Exception e) {
                // Network and decode failures are logged and leave image null, so the listener
                // still hears back, with null.
                DLog.e("ImageCache", "Could not load " + url, e);
            }
            // Failed loads are not cached, so the next request for the URL tries again.
            if (image != null) into.put(url, image);
            deliver(handler, listener, url, image, addtlData);
        }, "ImageCache").start();
    }

    private static void deliver(Handler handler, ImageCacheListener listener, String url, Bitmap image, Object addtlData) {
        if (listener == null) return;
        // Without a handler the listener runs on the calling thread, which on a miss is the
        // download thread.
        if (handler != null) handler.post(() -> listener.onImageRetreived(url, image, addtlData));
        else listener.onImageRetreived(url, image, addtlData);
    }
}
