/*
 * Keeps the location plugin's persisted state in one preferences store named "location": a
 * force-disabled switch, a single-request token flag, the last location and the search history,
 * the last two stored as Gson JSON. Reads hit the preferences on each access, except the last
 * location. That value is loaded once into a state flow when the manager is built, and save then
 * keeps the flow and the store in step.
 */
package com.belrelia.sdk.location.cache

import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.location.models.LocationSearchHistory
import com.belrelia.sdk.shared.models.AXSLocation
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.annotation.Single

/** Stores the location settings, the last known location and the picker's search history. */
@Single
internal class CacheManager(cacheStorageProvider: CacheStorageProvider) {
    private val prefs = cacheStorageProvider.preferences("location")
    private val gson = Gson()

    val locationServicesForceDisabled: Boolean
        get() = prefs.getBoolean(KEY_FORCE_DISABLED, false)

    fun setLocationServicesForceDisabled(disabled: Boolean) {
        prefs.edit().putBoolean(KEY_FORCE_DISABLED, disabled).apply()
    }

    /** The last location, saved on every change; one request may skip the address lookup. */
    val lastLocation = LastLocation()

    var locationSearchHistory: LocationSearchHistory
        get() = prefs.getString(KEY_HISTORY, null)?.let {
            // JSON that cannot be parsed yields a new empty history instead of throwing.
            runCatching { gson.fromJson(it, LocationSearchHistory::class.java) }.getOrNull()
        } ?: LocationSearchHistory()
        set(value) {
            prefs.edit().putString(KEY_HISTORY, gson.toJson(value)).apply()
        }

    inner class LastLocation {
        /**
         * Starts from the stored JSON when LastLocation is created, and unreadable JSON starts it
         * at null.
         */
        val data: MutableStateFlow<AXSLocation?> = MutableStateFlow(
            prefs.getString(KEY_LAST_LOCATION, null)?.let {
                runCatching { gson.fromJson(it, AXSLocation::class.java) }.getOrNull()
            },
        )

        fun save(location: AXSLocation) {
            // Written to the store first, then emitted to collectors of data.
            prefs.edit().putString(KEY_LAST_LOCATION, gson.toJson(location)).apply()
            data.value = location
        }

        /**
         * True until useToken is called, and nothing in this class sets the flag back.
         */
        val singleRequestAllowed: Boolean
            get() = !prefs.getBoolean(KEY_TOKEN_USED, false)

        fun useToken() {
            prefs.edit().putBoolean(KEY_TOKEN_USED, true).apply()
        }
    }

    private companion object {
        const val KEY_FORCE_DISABLED = "location_services_force_disabled"
        const val KEY_LAST_LOCATION = "last_location"
        const val KEY_TOKEN_USED = "single_request_token_used"
        const val KEY_HISTORY = "location_search_history"
    }
}
