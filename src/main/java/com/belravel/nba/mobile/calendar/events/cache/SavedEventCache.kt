package com.belravel.nba.mobile.calendar.events.cache

import android.content.Context
import com.belravel.common.android.model.ShareData
import com.belravel.nba.mobile.media.cache.SerializedItems
import java.io.File
import java.io.Serializable

/**
 * The venue events the user saved to "my events", newest first, kept in the app's files across
 * starts; a SavedEvents card and a FollowedEvents source without a path show them.
 */
class SavedEventCache private constructor(context: Context) {

    private val items = SerializedItems<Serializable>(File(context.filesDir, "saved_events"))

    fun getSavedEventList(): List<Serializable>? = items.list()

    fun isEventSaved(id: String?): Boolean = items.contains(id)

    fun <E> storeSelectedEvent(event: E, context: Context?) where E : ShareData, E : Serializable =
        items.put(event.id, event)

    fun removeStoredEvent(id: String?, context: Context?) = items.remove(id)

    companion object {
        private var instance: SavedEventCache? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): SavedEventCache {
            return instance ?: SavedEventCache(context!!.applicationContext).also { instance = it }
        }
    }
}
