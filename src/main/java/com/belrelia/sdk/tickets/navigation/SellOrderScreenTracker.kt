package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.tickets.AXSTicketsUI

/**
 * Reports the screen view for the sell-order route when it enters the stack.
 */
internal class SellOrderScreenTracker(private val analytics: AnalyticsTracker) {
    suspend operator fun invoke() {
        // The simple name of the route class is reported, so renaming the class changes the
        // tracked name.
        analytics.trackScreenView(AXSTicketsUI.SellUI.SellOrder::class.simpleName)
    }
}
