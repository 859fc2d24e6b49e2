/*
 * Builds AXSCarouselItems for just-announced events from a CarouselResponse's results and
 * venuesWithPerformers, both unchanged.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.shared.models.discovery.AXSCarouselItems

internal suspend fun getEventsJustAnnouncedResults(response: CarouselResponse): AXSCarouselItems {
    return AXSCarouselItems(response.results, response.venuesWithPerformers)
}
