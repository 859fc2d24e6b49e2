/*
 * Keeps a recent-searches list of at most three locations, stored in CacheManager and mirrored to
 * a StateFlow for observers. Both mutations go through saveHistory, which builds the new history,
 * writes it to the cache and then publishes its locations, so the flow matches what was stored.
 * Entries carry an increasing id and are kept newest first.
 */
package com.belrelia.sdk.location.managers

import com.belrelia.sdk.location.cache.CacheManager
import com.belrelia.sdk.location.models.LocationSearchHistory
import com.belrelia.sdk.location.models.LocationSearchHistoryItem
import com.belrelia.sdk.shared.models.AXSLocation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.annotation.Single

@Single
internal class LocationSearchHistoryManager(
    private val cache: CacheManager
) {

    /**
     * Seeded once from the cache at construction; later changes arrive only through saveHistory.
     */
    private val _locationSearchHistory: MutableStateFlow<List<AXSLocation>> =
        MutableStateFlow(cache.locationSearchHistory.map { it.location })
    val locationSearchHistory: StateFlow<List<AXSLocation>> = _locationSearchHistory.asStateFlow()

    fun putLocationSearchHistoryItem(location: AXSLocation) {
        saveHistory {
            val locationSearchHistory = cache.locationSearchHistory
            // The new id is one above the highest stored, or 0 for an empty history; ids 0, 1, 2
            // give 3.
            val latestIndex = (locationSearchHistory.maxOfOrNull { it.id } ?: -1L) + 1L
            // Remove duplicates
            locationSearchHistory.removeAll { it.location.label == location.label }
            // Add to history
            locationSearchHistory.add(LocationSearchHistoryItem(location, latestIndex))

            // Entries whose label equals the new one were dropped, so a repeated search moves to
            // the front; with ids 3, 2, 1, 0 only 3, 2, 1 are kept.
            LocationSearchHistory(
                locationSearchHistory.sortedByDescending { it.id }.take(LOCATION_SEARCH_HISTORY_SIZE)
            )
        }
    }

    fun clearLocationSearchHistory() {
        saveHistory {
            LocationSearchHistory()
        }
    }

    /**
     * The cache is written before the flow value, so a collector reacting to the new list finds it
     * already stored.
     */
    private fun saveHistory(historyProvider: () -> LocationSearchHistory) {
        val history = historyProvider()
        cache.locationSearchHistory = history
        _locationSearchHistory.value = history.map { it.location }
    }

    companion object {
        private const val LOCATION_SEARCH_HISTORY_SIZE: Int = 3
    }
}
