package com.belrelia.sdk.tickets.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.time.TimeProvider
import org.koin.core.annotation.Factory

/**
You can track your analytics using this class in the following way:
1. Inject `YourEventsAnalytics` to your view model.
2. Invoke the appropriate method when required
 */
@Factory
internal class YourEventsAnalytics(
    private val analytics: AnalyticsProvider,
    private val timeProvider: TimeProvider
) {

    /**
    Reports `yourTicketsEventsSelection` event
     */
    fun orderSelected(order: AXSOrder) {
        // Both times are sent as epoch-second strings. The event time is empty when seconds is
        // null. Example: 1700000000999 ms becomes "1700000000", because integer division
        // truncates.
        analytics.trackEventWithValue(
            "yourTicketsEventsSelection",
            "eventName" to order.event.title,
            "portalEventId" to order.event.id,
            "veritixEventId" to order.event.getVeritixEventId(),
            "ticketViewEventTime" to order.event.startDate.seconds?.toString().orEmpty(),
            "ticketViewCurrentTime" to (timeProvider.currentTimeInMillis / 1000).toString()
        )
    }

    /**
    Reports `yourTicketsTabView` event
     */
    fun tabViewed(title: String, ordersCount: Int) {
        // ordersCount is passed as given, as an Int rather than a string.
        analytics.trackEventWithValue(
            "yourTicketsTabView",
            "tabView" to title,
            "numberOfOrders" to ordersCount
        )
    }
}
