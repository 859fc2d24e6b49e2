package com.belrelia.sdk.shared.models.discovery

/**
 * One carousel's items, with the performers playing at each venue among them (venue id to
 * performer ids).
 */
data class AXSCarouselItems(
    val results: List<AXSCarouselItem>,
    val venuesWithPerformers: Map<String, Set<String>>,
)
