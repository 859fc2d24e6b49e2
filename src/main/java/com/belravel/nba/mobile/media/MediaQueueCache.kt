/*
 * Keeps the video and audio queue in a SerializedItems store in the app's files and hands it out
 * oldest first. Every caller shares one instance, made by the first getInstance call.
 */
package com.belravel.nba.mobile.media

import android.content.Context
import com.belravel.common.android.model.MediaItem
import com.belravel.nba.mobile.media.cache.SerializedItems
import java.io.File

/**
 * The video and audio items the user queued to play next, kept in the app's files across starts.
 */
class MediaQueueCache private constructor(context: Context) {

    private val items = SerializedItems<MediaItem>(File(context.filesDir, "media_queue"))

    /**
     * list() gives newest first, so reversing it gives queue order. Queuing A, then B, then A
     * again returns [B, A], because put moves a re-queued id to the end.
     */
    fun getMediaQueue(): List<MediaItem> = items.list().reversed()

    fun isMediaItemQueued(id: String?): Boolean = items.contains(id)

    fun storeMediaQueue(item: MediaItem, context: Context?) = items.put(item.id, item)

    fun removeMediaItem(id: String?, context: Context?) = items.remove(id)

    companion object {
        private var instance: MediaQueueCache? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): MediaQueueCache {
            // The first call needs a non-null context, since !! throws on null, and keeps only its
            // application context. Later calls return the same instance and ignore the argument.
            return instance ?: MediaQueueCache(context!!.applicationContext).also { instance = it }
        }
    }
}
