package com.belrelia.sdk.events.analytics

import com.belrelia.sdk.shared.models.AXSEvent

/**
 * The parameters every event details report carries: which event, where and when, and its
 * category and status.
 */
class AnalyticsUtils {
    fun getDefaultEventParams(event: AXSEvent): Array<Pair<String, Any?>> = arrayOf(
        PARAM_EVENT_ID to event.id,
        PARAM_VENUE_ID to event.venue.id,
        PARAM_VENUE_NAME to event.venue.title,
        PARAM_CATEGORY to event.category.name,
    )

    /** The event's parameters with its title, date (seconds) and ticketing status. */
    fun getDefaultEDPParams(event: AXSEvent): Array<Pair<String, Any?>> = getDefaultEventParams(event) + arrayOf(
        PARAM_EVENT_NAME to event.title,
        PARAM_EVENT_DATE to (event.startDate.date?.time?.div(1000)?.toString() ?: ""),
        PARAM_EVENT_STATUS to event.getTicketingStatus().name,
    )

    private companion object {
        const val PARAM_EVENT_ID = "eventId"
        const val PARAM_VENUE_ID = "venueId"
        const val PARAM_VENUE_NAME = "venueName"
        const val PARAM_CATEGORY = "category"
        const val PARAM_EVENT_NAME = "eventName"
        const val PARAM_EVENT_DATE = "eventDate"
        const val PARAM_EVENT_STATUS = "eventStatus"
    }
}
