/*
 * JSON model holding the events list parsed from the event-by-id response.
 */
package com.belrelia.sdk.events.api.details

import com.belrelia.sdk.shared.models.AXSEvent

internal data class DotcomEventsResponse(
    val events: List<AXSEvent>
)
