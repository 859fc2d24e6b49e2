/*
 * Logs a screen view for order details, naming it by the destination class's simple name.
 */
package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.tickets.AXSTicketsUI

private suspend fun trackOrderDetailsScreen(
    analytics: AnalyticsTracker,
) {
    analytics.trackScreenView(AXSTicketsUI.OrderDetails::class.simpleName)
}
