/*
 * Builds the location picker's UI state by combining the search query, saved search history,
 * device location state, nearby suggestions and search results into one flow, then adding a
 * loading flag. Events from handleEvent either write the private state flows or call the history,
 * settings and location managers, and those changes come back through the combined flow. A
 * non-blank query starts a delayed search that replaces any earlier one. Collection start and each
 * history emission refresh nearby suggestions, and searches run in the scope given to state.
 */
package com.belrelia.sdk.account.ui.settings.location

import com.belrelia.sdk.account.settings.SettingsManager
import com.belrelia.sdk.location.managers.LocationManager
import com.belrelia.sdk.location.managers.LocationSearchHistoryManager
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import org.koin.core.annotation.Factory
import kotlin.time.Duration.Companion.milliseconds

@Factory
internal class HomeLocationHandler(
    private val locationSearchHistoryManager: LocationSearchHistoryManager,
    private val settingsManager: SettingsManager,
    private val locationManager: LocationManager,
    private val load: AsyncLoader,
) {
    /**
     * Pending query search, kept so a newer query can cancel it; null until the first non-blank
     * query.
     */
    private var job: Job? = null

    /**
     * The empty start value triggers no search, because blank queries return early and leave
     * earlier results in place.
     */
    private val _query = MutableStateFlow("")
    private val _nearbyLocations = MutableStateFlow<List<AXSLocation>>(listOf())
    private val _searchLocationResults = MutableStateFlow<List<AXSLocation>>(listOf())
    /**
     * In this class, only the query search passes this flag to the loader.
     */
    private val _isLoading = MutableStateFlow(value = false)

    /**
     * Each collection re-attaches the onEach side effects, so every query and history emission can
     * start a load. combine emits only once all five sources have a value.
     */
    fun state(
        scope: CoroutineScope,
    ): Flow<HomeLocationContract.State> = combine(
        _query
            .onEach { loadLocationsByQuery(scope, it) },
        locationSearchHistoryManager.locationSearchHistory
            .onEach { list ->
                settingsManager.currentLocation?.let { location ->
                    loadNearbyLocations(location)
                }
            },
        locationManager.locationState,
        _nearbyLocations,
        _searchLocationResults,
    ) { query, history, locationState, nearbyLocations, searchLocationResults ->
        HomeLocationContract.State(
            query = query,
            locationState = locationState,
            locationHistory = history,
            recommendations = nearbyLocations,
            searchResults = searchLocationResults,
        )
    }.combine(_isLoading) { state, isLoading ->
        state.copy(isLoading = isLoading)
    }.onStart {
        // Runs before the sources are collected; a null saved location is passed to getLocations
        // unchanged, unlike the history path, which skips null.
        loadNearbyLocations(settingsManager.currentLocation)
    }

    /**
     * Returns false only when the current location could not be fetched, so nothing was saved.
     */
    suspend fun handleEvent(event: HomeLocationContract.Event): Boolean {
        // Every event except FetchCurrentLocation returns true.
        when (event) {
            HomeLocationContract.Event.ClearLocationSearchHistory -> {
                locationSearchHistoryManager.clearLocationSearchHistory()
            }

            is HomeLocationContract.Event.SetLocation -> {
                setLocation(event.location)
            }

            is HomeLocationContract.Event.SaveLocationSearch -> {
                locationSearchHistoryManager.putLocationSearchHistoryItem(event.location)
            }

            HomeLocationContract.Event.FetchCurrentLocation -> {
                // A failed lookup returns false and leaves the saved home location and history
                // untouched.
                return updateCurrentLocation().isSuccess
            }

            is HomeLocationContract.Event.SearchLocation -> {
                // A StateFlow ignores an equal value, so repeating the same query starts no new
                // search.
                _query.value = event.query
            }

            HomeLocationContract.Event.UpdateLocationState -> {
                locationManager.updateLocationState()
            }
        }
        return true
    }

    /**
     * Runs on the Main dispatcher and saves the location only on success; the result is returned
     * either way.
     */
    private suspend fun updateCurrentLocation(): Result<AXSLocation> {
        return load(Dispatchers.Main) {
            val result = locationManager.getCurrentLocation().execute()
            if (result.isSuccess) {
                setLocation(
                    location = result.getOrThrow()
                )
            }
            result
        }
    }

    private fun setLocation(location: AXSLocation) {
        settingsManager.saveHomeLocation(location)
        // Adding to history makes a collected state flow reload nearby suggestions.
        locationSearchHistoryManager.putLocationSearchHistoryItem(location)
    }

    private suspend fun loadNearbyLocations(
        location: AXSLocation?,
    ): Result<List<AXSLocation>> {
        return load {
            val result = locationManager.getLocations(
                location = location,
                results = MAX_SUGGESTED_LOCATIONS,
            ).execute()
            if (result.isSuccess) {
                // On failure the previous suggestions stay.
                _nearbyLocations.value = result.getOrThrow()
            }
            result
        }
    }

    private fun loadLocationsByQuery(scope: CoroutineScope, query: String) {
        if (query.isBlank()) {
            return
        }
        // If the user types "ab" then "abc" within 500 ms, the first job is cancelled during its
        // delay and only "abc" is searched.
        job?.cancel()
        job = load.load(
            scope = scope,
            data = {
                // Debounce typing before hitting the location search
                delay(SEARCH_DELAY)
                locationManager.getLocations(
                    query = query,
                    results = MAX_LOCATIONS_RESULTS,
                ).execute()
            },
            flow = _isLoading,
        ) { result ->
            if (result.isSuccess) {
                _searchLocationResults.value = result.getOrThrow()
            }
        }
    }

    companion object {
        /**
         * Query search result limit.
         */
        private const val MAX_LOCATIONS_RESULTS = 10
        /**
         * Nearby suggestion limit.
         */
        private const val MAX_SUGGESTED_LOCATIONS = 3
        /**
         * Wait before a query search runs, so quick typing replaces it first.
         */
        private val SEARCH_DELAY = 500.milliseconds
    }
}
