package com.belrelia.sdk.events

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem

/** An event with an order of its tickets and the profile holding it, for event previews. */
data class EventsPreviewWrapper(
    val event: AXSEvent,
    val order: AXSOrder,
    val userProfile: AXSUserProfile,
)

/** Carousel items with an order and a profile, for carousel previews. */
data class CarouselPreviewWrapper(
    val carouselItems: List<AXSCarouselItem>,
    val order: AXSOrder,
    val userProfile: AXSUserProfile,
)

/** One event, artist and venue, for search results previews. */
data class SearchResultsPreviewWrapper(
    val events: AXSEvent,
    val artist: AXSArtist,
    val venue: AXSVenue,
)
