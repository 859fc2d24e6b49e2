package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.shared.models.AXSEvent

/**
 * Response wrapper for the events listing endpoint.
 *
 * @property results List of events matching the query
 * @property total Total number of events
 */
data class AXSEventsResponse(
    val results: List<AXSEvent>,
    val total: Int
)
