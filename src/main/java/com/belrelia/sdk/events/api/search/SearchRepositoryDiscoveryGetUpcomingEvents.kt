/*
 * Returns an AXSEventsResponse's results list unchanged as the upcoming events.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.shared.models.AXSEvent

internal suspend fun getUpcomingEventsResults(response: AXSEventsResponse): List<AXSEvent> {
    return response.results
}
