/*
 * Passes the results list of an AXSEventsResponse straight through as the series events.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.shared.models.AXSEvent

internal suspend fun getEventForSeriesResults(response: AXSEventsResponse): List<AXSEvent> {
    return response.results
}
