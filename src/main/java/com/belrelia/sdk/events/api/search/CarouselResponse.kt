/*
 * Carries carousel items together with a map from string keys to sets of strings.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem

class CarouselResponse(
    val results: List<AXSCarouselItem>,
    val venuesWithPerformers: Map<String, Set<String>>
)
