/*
 * Logs a purchase-tickets screen view under the PurchaseTickets route class's simple name.
 */
package com.belrelia.sdk.events.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.events.AXSEventsUI

internal suspend fun trackPurchaseTicketsScreen(analytics: AnalyticsTracker) {
    analytics.trackScreenView(AXSEventsUI.PurchaseTickets::class.simpleName)
}
