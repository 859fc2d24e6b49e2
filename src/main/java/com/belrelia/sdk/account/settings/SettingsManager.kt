/*
 * Keeps the appearance and distance-unit preferences as state flows seeded from the cache. It
 * resolves a location by preferring a saved home location over the live one. Each save method
 * updates the in-memory flow first and then writes the same value to the cache, so collectors see
 * the change at once. Location is offered both as a one-off read and as a flow that recombines
 * whenever either source emits.
 */
package com.belrelia.sdk.account.settings

import com.belrelia.sdk.account.cache.CacheManager
import com.belrelia.sdk.location.managers.LocationManager
import com.belrelia.sdk.location.models.LocationState
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.shared.models.AXSDistanceUnit
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.ui.providers.AXSAppearance
import com.belrelia.sdk.ui.providers.AppearanceSettingProvider
import com.belrelia.sdk.ui.providers.DistanceUnitSettingProvider
import com.belrelia.sdk.ui.providers.LocationProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import org.koin.core.annotation.Single

@Single
class SettingsManager(
    private val cacheManager: CacheManager,
    private val locationManager: LocationManager,
) : AppearanceSettingProvider,
    DistanceUnitSettingProvider,
    LocationProvider {

    /**
     * Seeded once from the cache when this object is built, so only saves made through this class
     * reach the flow afterwards.
     */
    private val _appearance = MutableStateFlow(cacheManager.appearance)
    private val _distanceUnit = MutableStateFlow(cacheManager.distanceUnit)

    /**
     * The home location wins whenever one is set, and the live fix is used only while no home
     * location is saved.
     */
    val currentLocation: AXSLocation?
        get() = cacheManager.homeLocation.data.value ?: locationManager.currentLocation.value

    /**
     * Only the PermissionDeclined state reads as false, and every other state counts as granted.
     */
    override val locationPermissionGranted: Boolean
        get() = locationManager.locationState.value != LocationState.PermissionDeclined

    /**
     * Fails with IllegalStateException when neither a home nor a live location is available.
     */
    override fun getCurrentLocation(): AXSPendingResult<AXSLocation> = AXSPendingResult {
        currentLocation?.let { Result.success(it) } ?: Result.failure(IllegalStateException("No location yet"))
    }

    fun saveHomeLocation(location: AXSLocation) {
        cacheManager.homeLocation.setData(location)
    }

    val location: Flow<AXSLocation?> =
        combine(
            cacheManager.homeLocation.data,
            locationManager.currentLocation,
        ) { homeLocation, liveLocation -> homeLocation ?: liveLocation }

    override val appearance: StateFlow<AXSAppearance> = _appearance.asStateFlow()

    override val distanceUnit: StateFlow<AXSDistanceUnit> = _distanceUnit.asStateFlow()

    override fun setAppearance(appearance: AXSAppearance) = saveAppearance(appearance)

    override fun setDistanceUnit(unit: AXSDistanceUnit) = saveDistanceUnit(unit)

    fun saveAppearance(appearance: AXSAppearance) {
        _appearance.value = appearance
        cacheManager.appearance = appearance
    }

    fun saveDistanceUnit(unit: AXSDistanceUnit) {
        _distanceUnit.value = unit
        cacheManager.distanceUnit = unit
    }
}
