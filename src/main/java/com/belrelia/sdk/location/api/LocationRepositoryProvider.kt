package com.belrelia.sdk.location.api

import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.location.api.legacy.LegacyLocationRepository
import org.koin.core.annotation.Factory

/**
 * Picks the repository on each read: the batch (legacy) one by default, the discovery one once
 * the SwitchFromBatchApi feature is on.
 */
@Factory
internal class LocationRepositoryProvider(
    private val discoveryRepository: DiscoveryLocationRepository,
    private val legacyRepository: LegacyLocationRepository,
    private val featureFlagManager: FeatureFlagManager,
) {
    val isDefaultProvider: Boolean
        get() = !featureFlagManager.isFeatureEnabled(FeatureFlag.SwitchFromBatchApi::class)

    val repository: LocationRepository
        get() = if (isDefaultProvider) legacyRepository else discoveryRepository
}
