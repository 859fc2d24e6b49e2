package com.belrelia.sdk.events.api.legacy.discovery

import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem

/**
 * Featured carousel items
 */
data class FeaturedEventsResponse(
    val items: List<AXSCarouselItem>,
)
