/*
 * Wraps a recently viewed event, venue or artist in one sealed type, so one list can hold all
 * three and a when over them can be exhaustive.
 */
package com.belrelia.sdk.events.models

import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue

internal sealed class RecentlyViewedContent {
    data class Event(val event: AXSEvent) : RecentlyViewedContent()

    data class Venue(val venue: AXSVenue) : RecentlyViewedContent()

    data class Artist(val artist: AXSArtist) : RecentlyViewedContent()
}
