package com.belrelia.sdk.events.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.shared.models.AXSEvent

/** Reports from the series details: which of the series' events was opened. */
class SeriesAnalytics(
    private val analytics: AnalyticsProvider,
    private val analyticsUtils: AnalyticsUtils,
) {
    fun eventClicked(event: AXSEvent) {
        analytics.trackEventWithValue(
            eventName = EVENT_SERIES_EVENT_CLICKED,
            data = *analyticsUtils.getDefaultEDPParams(event),
        )
    }

    private companion object {
        const val EVENT_SERIES_EVENT_CLICKED = "seriesEventClicked"
    }
}
