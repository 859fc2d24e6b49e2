package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.shared.models.AXSRegionData

import org.koin.core.annotation.Factory

/**
 * Whether barcodes of a region carry the ticketing brand (the regional BrandBarcode flag).
 */
@Factory
class BrandingManager(
    private val featureFlagManager: FeatureFlagManager,
) {
    @Suppress("UNCHECKED_CAST")
    fun isAxsBrandingRequired(region: AXSRegionData): Boolean =
        (featureFlagManager.getFeatureData(FeatureFlag.BrandBarcode::class) as? Set<AXSRegionData>)
            ?.contains(region) == true
}
