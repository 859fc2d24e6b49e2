/*
 * Returns a CarouselResponse's results as carousel items, leaving out its venuesWithPerformers
 * data.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem

internal suspend fun getEventsByCategoryResults(response: CarouselResponse): List<AXSCarouselItem> {
    return response.results
}
