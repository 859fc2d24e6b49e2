package com.belrelia.sdk.tickets.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import org.koin.core.annotation.Factory

/**
You can track your analytics using this class in the following way:
1. Inject `SellAnalytics` to your view model.
2. Invoke the appropriate method when required
 */
@Factory
internal class SellAnalytics(
    private val analytics: AnalyticsProvider,
) {

    /**
    Reports `resaleTicketsListed` event
     */
    fun ticketsListed(order: AXSOrder, tickets: List<AXSTicket>) {
        analytics.trackEventWithValue(
            "resaleTicketsListed",
            *getDefaultParams(order),
            "numberOfTickets" to tickets.size,
        )
    }

    /**
    Reports `resaleListingSuccess` event
     */
    fun successfulResaleListing(order: AXSOrder, quantity: Int) {
        analytics.trackEventWithValue(
            "resaleListingSuccess",
            *getDefaultParams(order),
            "numberOfTickets" to quantity,
        )
    }

    /**
     * Returns default analytics parameters for the event
     */
    private fun getDefaultParams(order: AXSOrder) =
        arrayOf(
            "portalEventId" to order.event.id,
            "eventName" to order.event.title,
            "veritixEventId" to order.event.getVeritixEventId(),
        )
}
