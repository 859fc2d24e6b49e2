/*
 * Records an event-details screen view, named by the EventDetails route class's simple name.
 */
package com.belrelia.sdk.events.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.events.AXSEventsUI

internal suspend fun trackEventDetailsScreenView(analytics: AnalyticsTracker) {
    analytics.trackScreenView(AXSEventsUI.EventDetails::class.simpleName)
}
