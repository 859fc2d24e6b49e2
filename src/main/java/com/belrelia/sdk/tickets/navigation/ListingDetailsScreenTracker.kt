package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.tickets.AXSTicketsUI

/**
 * Reports the screen view for the listing details route when it enters the stack.
 */
internal class ListingDetailsScreenTracker(private val analytics: AnalyticsTracker) {
    suspend operator fun invoke() {
        // The tracked name is this route class's simple name, so renaming the class renames the
        // screen.
        analytics.trackScreenView(AXSTicketsUI.SellUI.ListingDetails::class.simpleName)
    }
}
