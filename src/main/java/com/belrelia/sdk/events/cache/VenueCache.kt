package com.belrelia.sdk.events.cache

import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.shared.models.AXSVenue
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.annotation.Single

/**
 * Venues seen on an event, kept by id so the venue details open without another request. With
 * the EnableBreakCache feature on, nothing is read from it.
 */
@Single
class VenueCache(private val featureFlagManager: FeatureFlagManager) {
    private val venues = ConcurrentHashMap<String, AXSVenue>()

    /** A venue without an id is not kept. */
    fun cache(venue: AXSVenue) {
        venue.id?.let { venues[it] = venue }
    }

    fun get(id: String): AXSVenue? =
        if (featureFlagManager.isFeatureEnabled(FeatureFlag.EnableBreakCache::class)) null else venues[id]
}
