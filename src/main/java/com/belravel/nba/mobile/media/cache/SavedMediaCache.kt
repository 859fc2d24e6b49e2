package com.belravel.nba.mobile.media.cache

import android.content.Context
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.util.DLog
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * The media items the user saved for later, newest first, kept in the app's files across starts;
 * a SavedMedia card shows them.
 */
class SavedMediaCache private constructor(context: Context) {

    private val items = SerializedItems<MediaItem>(File(context.filesDir, "saved_media"))

    fun getSavedMediaList(): List<MediaItem>? = items.list()

    fun isMediaItemSaved(id: String?): Boolean = items.contains(id)

    fun storeSelectedMedia(item: MediaItem, context: Context?) = items.put(item.id, item)

    fun removeMediaItem(id: String?, context: Context?) = items.remove(id)

    companion object {
        private var instance: SavedMediaCache? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): SavedMediaCache {
            return instance ?: SavedMediaCache(context!!.applicationContext).also { instance = it }
        }
    }
}

/**
 * Items by id, newest first, written to [file] on every change and read back from it when the
 * cache is made; a file that cannot be read starts an empty cache.
 */
internal class SerializedItems<T : Serializable>(private val file: File) {
    private val items = LinkedHashMap<String, T>()

    init {
        if (file.isFile) {
            try {
                ObjectInputStream(file.inputStream()).use {
                    @Suppress("UNCHECKED_CAST")
                    items.putAll(it.readObject() as Map<String, T>)
                }
            } catch (e: Exception) {
                DLog.e("SerializedItems", "Reading ${file.name} failed", e)
            }
        }
    }

    @Synchronized
    fun list(): List<T> = items.values.reversed()

    @Synchronized
    fun contains(id: String?): Boolean = id != null && items.containsKey(id)

    @Synchronized
    fun put(id: String?, item: T) {
        if (id == null) return
        items.remove(id)
        items[id] = item
        save()
    }

    @Synchronized
    fun remove(id: String?) {
        if (items.remove(id) != null) save()
    }

    private fun save() {
        try {
            ObjectOutputStream(file.outputStream()).use { it.writeObject(LinkedHashMap(items)) }
        } catch (e: Exception) {
            DLog.e("SerializedItems", "Writing ${file.name} failed", e)
        }
    }
}
