package com.belrelia.sdk.location.managers

import com.belrelia.sdk.location.analytics.LocationAnalytics
import com.belrelia.sdk.location.api.LocationRepository
import com.belrelia.sdk.location.api.LocationRepositoryProvider
import com.belrelia.sdk.location.cache.CacheManager
import com.belrelia.sdk.location.models.AXSLocationError
import com.belrelia.sdk.location.models.LocationState
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSLocation
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds
import org.koin.core.annotation.Single

/**
 * Handles location-related operations including retrieval, caching, and permission management.
 *
 * This class serves as the central hub for location functionality within the SDK, providing
 * access to user location data through various methods and maintaining location state across
 * the application.
 *
 */
@Single
public class LocationManager
    internal constructor(
        private val repositoryProvider: LocationRepositoryProvider,
        private val cacheManager: CacheManager,
        internal val locationProvider: LocationProvider,
        private val analytics: LocationAnalytics,
    ) : BaseManager() {
        // Read from the provider on every access, so a provider swap affects later calls.
        private val repository: LocationRepository
            inline get() = repositoryProvider.repository

        // Computed once at construction from the permission. It changes only when
        // updateLocationState is called.
        private val _locationState = MutableStateFlow<LocationState>(getCurrentLocationState())
        private val _locationServicesDisabled: MutableStateFlow<Boolean> =
            MutableStateFlow(cacheManager.locationServicesForceDisabled)

        /** Current state of location services and permissions. */
        public val locationState: StateFlow<LocationState> = _locationState.asStateFlow()

        /** Overall indication of is enabled from user by permission and setting internal */
        public val locationEnabled: Flow<Boolean> =
            combine(
                _locationServicesDisabled,
                _locationState,
                { internalDisabled, state -> !internalDisabled && state != LocationState.PermissionDeclined },
            )

        /** The most recently retrieved user location. */
        public val currentLocation: StateFlow<AXSLocation?> = cacheManager.lastLocation.data

        /** Whether location permission has been granted by the user. */
        public val locationPermissionGranted: Boolean
            get() = locationProvider.locationPermissionGranted


        /** Enable or disable location services for the application. */
        public suspend fun setLocationServicesForceDisabled(disabled: Boolean) {
            // The setting is saved before the flow changes, so the stored value and
            // locationEnabled agree. Turning it back on starts a location fetch, and that fetch's
            // result is discarded.
            cacheManager.setLocationServicesForceDisabled(disabled)
            _locationServicesDisabled.value = disabled
            if ( disabled) return
            getCurrentLocation().execute()
        }

        /**
         * Retrieves a location by its unique identifier.
         *
         * @param id The unique identifier of the location to retrieve
         * @return An [AXSPendingResult] containing the location data or an error
         */
        public fun getLocationById(id: Long): AXSPendingResult<AXSLocation> =
            AXSPendingResult {
                repository
                    .getLocationById(id)
                    .execute()
                    .toResult()
            }

        /**
         * Retrieves the user's location based on their IP address.
         *
         * @return An [AXSPendingResult] containing the estimated location or an error
         */
        public fun getLocationByIp(): AXSPendingResult<AXSLocation> =
            AXSPendingResult {
                repository
                    .getLocationByIP()
                    .execute()
                    .toResult()
            }

        /**
         * Searches for locations based on a text query and optional location.
         *
         * @param query Text to search for (location name, address, etc.)
         * @param location Optional location to sort results by proximity
         * @param results Maximum number of results to return
         * @return An [AXSPendingResult] containing an array of matching locations
         */
        public fun getLocations(
            query: String? = null,
            location: AXSLocation? = null,
            results: Int = 10,
        ): AXSPendingResult<List<AXSLocation>> =
            AXSPendingResult {
                repository
                    .getLocations(query, location, results)
                    .execute()
                    .toResult()
            }

        /**
         * Retrieves the user's current location using GPS or network positioning.
         *
         * This method requests the current location from the device's location services.
         *
         * @param forced Whether to retry when resolving the location fails
         * @return An [AXSPendingResult] containing the current location or error
         * @see [AXSLocationError]
         */
        public fun getCurrentLocation(forced: Boolean = false): AXSPendingResult<AXSLocation> =
            AXSPendingResult {
                // Reset at the start of each pass. The loop repeats at most once, only when forced
                // is true and the previous pass threw.
                var isRetry = false
                var retried = false
                do {
                    if (isRetry) {
                        isRetry = false
                        retried = true
                    }
                    val result = locationProvider.getCurrentLocation()
                    analytics.locationRequestComplete(success = result != null)
                    // A provider failure is returned at once and is never retried, even when
                    // forced.
                                        val location = result ?: return@AXSPendingResult Result.failure(AXSLocationError.UnknownError())
                    // With the default provider nothing is saved here, so the result comes from
                    // whatever location is already cached.
                    when (repositoryProvider.isDefaultProvider) {
                        true -> Unit
                        false -> {
                            try {
                                // The one-second limit covers the save, the search and the address
                                // lookup together. A timeout is an Exception, so it is caught
                                // below. The location saved first stays cached.
                                withTimeout(1.seconds) {
                                    saveCurrentLocation(location)

                                    // Checks whether the first search result near this location
                                    // has a title equal to its label. A failed or empty search
                                    // compares null with the label.
                                    val isLegacyLocationInAxsWorld = async {
                                        runCatching {
                                            getLocations(location = location).execute().getOrNull()?.firstOrNull()
                                        }
                                    }.await().getOrNull()?.label == location.label

                                    // If there is no match and a single-request token is left, the
                                    // token is spent and address resolution is skipped, so the raw
                                    // location stays cached.
                                    if (!isLegacyLocationInAxsWorld) {
                                        if (cacheManager.lastLocation.singleRequestAllowed) {
                                            cacheManager.lastLocation.useToken()
                                            return@withTimeout
                                        }
                                    }
                                    // The resolved address replaces the raw location in the cache.
                                    locationProvider.resolveAddress(location, location.label)
                                        .also { saveCurrentLocation(it) }
                                }
                            } catch (_: Exception) {
                                // Without forced, a failure here ends the loop and the cached
                                // location is still returned.
                                isRetry = true
                            }
                        }
                    }
                } while (forced && isRetry && !retried)
                // The result is read from the cache, not from the provider result. An empty cache
                // gives UnknownError.
                val location = cacheManager.lastLocation.data.firstOrNull() ?: return@AXSPendingResult Result.failure(AXSLocationError.UnknownError())
                Result.success(location)
            }

        /** Save location to lastLocation cache. */
        public fun saveCurrentLocation(location: AXSLocation) {
            cacheManager.lastLocation.save(location)
        }

        /** Refreshes the current location state based on permission and settings. */
        public fun updateLocationState() {
            // The analytics event fires on every call, even when the state is unchanged.
            _locationState.value = getCurrentLocationState()
            analytics.locationPermissionChanged(locationPermissionGranted)
        }

        /** Determine the appropriate location state based on current permissions. */
        private fun getCurrentLocationState(): LocationState {
            if (!locationPermissionGranted) return LocationState.PermissionDeclined
            return LocationState.Available
        }

        /**
         * Resolves a partial location to a complete location with all available details.
         *
         * @param location The partial location to resolve
         * @return A complete location object with resolved details
         */

        public suspend fun resolveLocation(location: AXSLocation) = locationProvider.resolveAddress(location, location.label)
    }
