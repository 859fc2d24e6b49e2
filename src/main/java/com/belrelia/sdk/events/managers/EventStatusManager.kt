package com.belrelia.sdk.events.managers

import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus

/** Tells whether an event's ticketing status is one the fan is told about (tag and banner). */
object EventStatusManager {

    /** The statuses that change the event itself: cancelled, moved, postponed or suspended. */
    private val extraStatuses = setOf(
        AXSEventTicketingStatus.Cancelled,
        AXSEventTicketingStatus.VenueChange,
        AXSEventTicketingStatus.Rescheduled,
        AXSEventTicketingStatus.RescheduledAndVenueChange,
        AXSEventTicketingStatus.Postponed,
        AXSEventTicketingStatus.PostponedAllowSales,
        AXSEventTicketingStatus.Suspended,
    )

    fun hasExtraStatus(event: AXSEvent): Boolean = event.getTicketingStatus() in extraStatuses
}
