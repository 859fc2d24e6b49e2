/*
 * Wraps a CarouselResponse into AXSCarouselItems, passing results first and venuesWithPerformers
 * second, both unchanged.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.shared.models.discovery.AXSCarouselItems

internal suspend fun getEventsByFilterResults(response: CarouselResponse): AXSCarouselItems {
    return AXSCarouselItems(response.results, response.venuesWithPerformers)
}
