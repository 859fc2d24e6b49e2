/*
 * Stores HTTP response bodies and per-URL timestamps on disk in three separate LRU caches: small
 * responses, large responses and timestamps. Each URL becomes the MD5 hex of its text, and that
 * key is used both in the body cache and in the timestamp cache, so a body and its timestamp are
 * evicted independently. put keeps only the raw body of a GET response. get wraps those bytes in a
 * plain 200 OK response, so the original status, headers and content type are lost. Read and write
 * failures are logged and returned as null, false or TIME_UNKNOWN rather than thrown.
 */
package com.belravel.common.android.network;

import com.belravel.common.android.util.DLog;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.concurrent.TaskRunner;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

/**
 * Cache of URL responses and their timestamps.
 * <p></p>
 * Configured with a maximum size for small responses and one for large responses;
 * timestamps use a fixed size.
 * Persists to disk
 */
public class Cache {

    private static final String TAG = "Cache";

    /**
     * Version passed to every DiskLruCache. DiskLruCache discards an existing cache whose journal
     * records a different version.
     */
    private static final int VERSION = 1;
    /**
     * Fixed 1 MiB (1,048,576 byte) limit for the timestamp cache, whose values are 8 bytes each.
     */
    private static final int TIMESTAMP_CACHE_SIZE = 1 * 1024 * 1024;
    /**
     * Each entry holds one value file, which INDEX (0) selects in every read and write.
     */
    private static final int ENTRY_COUNT = 1;
    private static final int INDEX = 0;
    /**
     * Returned by getTimestamp on a miss or failure. A stored timestamp of -1 reads back
     * identically and cannot be told apart from it.
     */
    static final int TIME_UNKNOWN = -1;

    private DiskLruCache responseCache;
    private DiskLruCache largeCache;
    private DiskLruCache timestampCache;

    /**
     * maxSize and maxLargeSize are the byte limits of the small and large response caches.
     */
    public Cache(File directory, long maxSize, long maxLargeSize) {
        responseCache =
                new DiskLruCache(
                        FileSystem.SYSTEM,
                        Path.get(new File(directory, "responses")),
                        VERSION,
                        ENTRY_COUNT,
                        maxSize,
                        TaskRunner.INSTANCE);

        timestampCache =
                new DiskLruCache(
                        FileSystem.SYSTEM,
                        Path.get(new File(directory, "timestamps")),
                        VERSION,
                        ENTRY_COUNT,
                        TIMESTAMP_CACHE_SIZE,
                        TaskRunner.INSTANCE);

        largeCache =
                new DiskLruCache(
                        FileSystem.SYSTEM,
                        Path.get(new File(directory, "largecache")),
                        VERSION,
                        ENTRY_COUNT,
                        maxLargeSize,
                        TaskRunner.INSTANCE);

        printStats();
    }

    private static String key(HttpUrl url) {
        // An MD5 hex digest is 32 lowercase hex characters, so any URL yields a key DiskLruCache
        // accepts. URLs differing only in query text still get different keys.
        return ByteString.encodeUtf8(url.toString()).md5().hex();
    }

    private void printStats() {
        DLog.d(TAG, String.format(Locale.getDefault(), "Small cache:%s", getUsage(responseCache)));
        DLog.d(TAG, String.format(Locale.getDefault(), "Large cache:%s", getUsage(largeCache)));
        DLog.d(TAG, String.format(Locale.getDefault(), "Timestamp cache:%s", getUsage(timestampCache)));
    }

    private String getUsage(DiskLruCache cache) {
        if (cache != null) {
            try {
                // free actually holds the percentage used: 5,242,880 of 10,485,760 bytes gives 50.
                // A zero maximum makes the division throw, and the catch turns that into an empty
                // string.
                long free = 100 * cache.size() / cache.getMaxSize();
                return String.format(Locale.getDefault(), "%d%% used (%d of %d bytes)", free, cache.size(), cache.getMaxSize());
            } catch (Exception ex) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Adds the fixed timestamp limit to the limits of whichever response caches are non-null.
     */
    long getMaxSize() {
        int max = TIMESTAMP_CACHE_SIZE;
        if (responseCache != null) {
            max += responseCache.getMaxSize();
        }
        if (largeCache != null) {
            max += largeCache.getMaxSize();
        }
        return max;
    }

    /**
     * Returns the "responses" subfolder, not the directory given to the constructor.
     */
    String getDirectory() {
        if (responseCache != null) {
            return responseCache.getDirectory().toFile().getAbsolutePath();
        }
        return null;
    }

    /**
     * Opens each cache's journal up front. Unlike the other methods, it passes an IOException on
     * to the caller.
     */
    public void initialize() throws IOException {
        if (responseCache != null) {
            responseCache.initialize();
        }
        if (timestampCache != null) {
            timestampCache.initialize();
        }
        if (largeCache != null) {
            largeCache.initialize();
        }
    }

    /**
     * Returns null on a miss or any read failure. large must match the flag used in put, since the
     * two body caches don't share entries. OkHttp's builder requires request to be non-null.
     */
    public Response get(HttpUrl url, Request request, boolean large) {
        String key = key(url);
        DLog.v(TAG, String.format(Locale.getDefault(), "Get thread:%d response %s", Thread.currentThread().getId(), url.toString()));
        DiskLruCache.Snapshot snapshot;
        try {
            DiskLruCache useCache = large ? largeCache : responseCache;
            snapshot = useCache.get(key);
        } catch (IOException e) {
            // read failure
            DLog.e(TAG, "Exception opening cache for read:" + e.getMessage());
            return null;
        }

        if (snapshot == null) {
            return null;
        }

        // The status line is fixed because only the body was stored. Any entry comes back as
        // HTTP/1.1 200 OK, whatever the original status was.
        Response.Builder builder = new Response.Builder()
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .request(request);

        try (BufferedSource source = Okio.buffer(snapshot.getSource(INDEX))) {
            // Reads the whole body into memory and labels it application/octet-stream, since the
            // original content type was never stored.
            builder.body(ResponseBody.create(MediaType.parse("application/octet-stream"), source.readByteString()));
        } catch (Exception ex) {
            DLog.e(TAG, "Error reading response from cache:" + ex.getMessage());
            return null;
        } finally {
            // Releases the snapshot on both the success and failure paths.
            closeQuietly(snapshot);
        }
        return builder.build();
    }

    public boolean put(Response response, HttpUrl url, boolean large) {

        // Refuses non-GET responses and responses without a body, so only GET bodies are ever
        // stored.
        if (response.body() == null || !"GET".equals(response.request().method())) {
            return false; // Only allow GET requests
        }

        String key = key(url);
        DLog.v(TAG, String.format(Locale.getDefault(), "Put thread:%d key:%s response %s", Thread.currentThread().getId(), key, url.toString()));
        DiskLruCache.Editor editor;
        try {
            DiskLruCache useCache = large ? largeCache : responseCache;
            editor = useCache.edit(key);
            // edit returns null while another edit of the same key is open, e.g. two requests for
            // one URL finishing together. This put then gives up instead of waiting.
            if (editor == null) {
                // possibly caused by 2 different requests with same URL
                DLog.e(TAG, "Error opening cache for write(commonly due to concurrent same key write)");
                return false;
            }
        } catch (IOException e) {
            DLog.e(TAG, "Exception opening cache for write:" + e.getMessage());
            return false;
        }

        try (BufferedSink sink = Okio.buffer(editor.newSink(INDEX))) { //close when done

            BufferedSource source = response.body().source();
            // Buffers the entire body in memory. request returns false at end of stream, which is
            // expected here.
            source.request(Long.MAX_VALUE); // Buffer the entire body.

            Buffer buffer = source.getBuffer();
            // snapshot copies the buffered bytes without consuming them, so the caller can still
            // read the response body after put returns.
            sink.write(buffer.snapshot()); //copy from original request to new sink -> writes to cache file
            sink.flush();

            // The entry becomes readable only after commit. An exception before this point goes to
            // the catch, where abort discards the partial entry.
            editor.commit();
            return true;

        } catch (Exception ex) {
            DLog.e(TAG, "Error writing response to cache:" + ex.getMessage());
            // cache failure
            abortQuietly(editor);
            return false;
        }
    }

    public void putTimestamp(HttpUrl url, long timestamp) {
        String key;
        // A null url is ignored. getTimestamp has no such check and needs a non-null url.
        if (url != null) {
            key = key(url);
            DLog.v(TAG, String.format(Locale.getDefault(), "Put thread:%d key:%s timestamp %s", Thread.currentThread().getId(), key, url.toString()));
        } else {
            return;
        }

        DiskLruCache.Editor editor;
        try {
            editor = timestampCache.edit(key);
            if (editor == null) {
                // possibly caused by 2 different requests with same URL
                DLog.e(TAG, "Error opening cache for write ts(commonly due to concurrent same key write)");
                return;
            }
        } catch (IOException e) {
            DLog.e(TAG, "Exception opening cache for write ts:" + e.getMessage());
            return;
        }

        try (BufferedSink sink = Okio.buffer(editor.newSink(INDEX))) {
            // Stored as an 8-byte big-endian long, the layout readLong expects in getTimestamp.
            sink.writeLong(timestamp).flush();
            editor.commit();
        } catch (Exception ex) {
            DLog.e(TAG, "Error writing timestamp to cache ts:" + ex.getMessage());
            // cache failure
            abortQuietly(editor);
        }
    }

    /**
     * Returns TIME_UNKNOWN on a miss, a read error, or a stored value shorter than 8 bytes, since
     * readLong then throws.
     */
    public long getTimestamp(HttpUrl url) {

        String key = key(url);
        DLog.v(TAG, String.format(Locale.getDefault(), "Thread:%d Get timestamp %s:", Thread.currentThread().getId(), url.toString()));

        DiskLruCache.Snapshot snapshot;
        try {
            snapshot = timestampCache.get(key);
        } catch (IOException e) {
            DLog.e(TAG, "Exception opening cache for read ts:" + e.getMessage());
            // read failure
            return TIME_UNKNOWN;
        }

        if (snapshot == null) {
            return TIME_UNKNOWN;
        }

        try (BufferedSource source = Okio.buffer(snapshot.getSource(INDEX))) {
            return source.readLong();
        } catch (Exception ex) {
            DLog.e(TAG, "Error reading timestamp from cache ts:" + ex.getMessage());
            return TIME_UNKNOWN;
        } finally {
            closeQuietly(snapshot);
        }
    }

    /**
     * Called after a failed write. It ends the edit so the key can be edited again and no partial
     * entry is kept, ignoring any error from abort.
     */
    private void abortQuietly(/*Nullable*/ DiskLruCache.Editor editor) {
        // Give up because the cache cannot be written.
        if (editor != null) {
            try {
                editor.abort();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Ignores close errors, so cleanup in a finally block cannot replace the value or exception
     * already on its way out.
     */
    private void closeQuietly(/*Nullable*/ Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

}
