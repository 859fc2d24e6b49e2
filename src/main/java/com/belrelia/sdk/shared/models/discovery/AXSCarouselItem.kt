/*
 * Represents a carousel entry as exactly one of three wrappers, so callers can match it
 * exhaustively with when; CarouselObjectType maps each kind to integer codes 1 to 3.
 */
package com.belrelia.sdk.shared.models.discovery

import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventSeries

sealed interface AXSCarouselItem {
    data class Event(val event: AXSEvent) : AXSCarouselItem
    data class Series(val series: AXSEventSeries) : AXSCarouselItem
    data class Performer(val performer: AXSArtist) : AXSCarouselItem

    enum class CarouselObjectType(val code: Int) {
        Event(1),
        EventSeries(2),
        Performer(3)
    }
}
