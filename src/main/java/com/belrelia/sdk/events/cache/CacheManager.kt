/*
 * Persists the recently viewed events, artists and venues as JSON lists in the "events"
 * preferences, together with the id of the user they belong to. Each list is exposed as a
 * FlowSource: its StateFlow starts from the stored value, and setData pushes a new value to the
 * flow before writing it back. The user id is a plain string preference with no flow.
 */
package com.belrelia.sdk.events.cache

import android.content.SharedPreferences
import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.events.models.ViewedItem
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.utils.FlowSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.annotation.Single

/** Stores the recently viewed events, artists and venues, and the user they belong to. */
@Single
internal class CacheManager(cacheStorageProvider: CacheStorageProvider) {
    /**
     * prefs and gson must stay declared above the ListSource properties, because ListSource's
     * initializer reads both and Kotlin runs property initializers in declaration order.
     */
    private val prefs = cacheStorageProvider.preferences("events")
    private val gson = Gson()

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson can rebuild
     * ViewedItem<AXSEvent> elements instead of untyped maps.
     */
    val recentlyViewedEvents: FlowSource<List<ViewedItem<AXSEvent>>> =
        ListSource(KEY_EVENTS, object : TypeToken<List<ViewedItem<AXSEvent>>>() {})
    val recentlyViewedArtists: FlowSource<List<ViewedItem<AXSArtist>>> =
        ListSource(KEY_ARTISTS, object : TypeToken<List<ViewedItem<AXSArtist>>>() {})
    val recentlyViewedVenues: FlowSource<List<ViewedItem<AXSVenue>>> =
        ListSource(KEY_VENUES, object : TypeToken<List<ViewedItem<AXSVenue>>>() {})

    /**
     * Setting null removes the key, so the getter then returns null again.
     */
    var lastUsedUserId: String?
        get() = prefs.getString(KEY_LAST_USER, null)
        set(value) {
            prefs.edit().putString(KEY_LAST_USER, value).apply()
        }

    /** A stored list; one that can't be read back is an empty one. */
    private inner class ListSource<T>(
        private val key: String,
        private val type: TypeToken<List<T>>,
    ) : FlowSource<List<T>>() {
        /**
         * The stored list is read once, at construction; later writes to this key that bypass
         * setData are not reflected in the flow.
         */
        private val state = MutableStateFlow(read(prefs))
        override val data: StateFlow<List<T>> = state

        /**
         * A missing key, JSON that fails to parse, or a null result from Gson all yield an empty
         * list.
         */
        private fun read(prefs: SharedPreferences): List<T> =
            prefs.getString(key, null)?.let { runCatching { gson.fromJson<List<T>>(it, type.type) }.getOrNull() }
                ?: emptyList()

        /**
         * The in-memory flow updates at once, while apply() writes the preference asynchronously.
         */
        override fun setData(data: List<T>) {
            state.value = data
            prefs.edit().putString(key, gson.toJson(data, type.type)).apply()
        }
    }

    private companion object {
        const val KEY_EVENTS = "recently_viewed_events"
        const val KEY_ARTISTS = "recently_viewed_artists"
        const val KEY_VENUES = "recently_viewed_venues"
        const val KEY_LAST_USER = "last_used_user_id"
    }
}
