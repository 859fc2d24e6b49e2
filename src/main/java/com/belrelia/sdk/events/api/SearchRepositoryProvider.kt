package com.belrelia.sdk.events.api

import com.belrelia.sdk.events.api.legacy.SearchRepositoryLegacy
import com.belrelia.sdk.events.api.search.SearchRepositoryDiscovery
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import org.koin.core.annotation.Factory

/**
 * Picks the search repository on each read: the batch (legacy) one by default, the discovery one
 * once the SwitchFromBatchApi feature is on, as the location search does.
 */
@Factory
internal class SearchRepositoryProvider(
    private val featureFlagManager: FeatureFlagManager,
    private val legacyRepository: SearchRepositoryLegacy,
    private val discoveryRepository: SearchRepositoryDiscovery,
) {
    val repository: SearchRepository
        get() = if (featureFlagManager.isFeatureEnabled(FeatureFlag.SwitchFromBatchApi::class)) {
            discoveryRepository
        } else {
            legacyRepository
        }
}
