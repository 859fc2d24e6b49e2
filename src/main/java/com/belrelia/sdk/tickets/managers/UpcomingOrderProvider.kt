/*
 * Finds the order to show for an event from the first emission of today's orders. It keeps the
 * orders for that event id and returns the first one that has available tickets, with their count.
 * It returns null if the flow emits nothing or no order qualifies.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.events.managers.OrderProvider
import com.belrelia.sdk.shared.models.AXSEvent

import kotlinx.coroutines.flow.firstOrNull

import org.koin.core.annotation.Single

@Single
class UpcomingOrderProvider internal constructor(
    private val dayOfEventManager: DayOfEventManager,
    private val ordersManager: OrdersManager,
) : OrderProvider() {
    override suspend fun getUpcomingOrderForEvent(event: AXSEvent): OrderData? {
        return dayOfEventManager.todayOrders
            .firstOrNull()
            ?.filter { it.event.id == event.id }
            ?.map { it to ordersManager.getAvailableTicketsForOrder(it) }
            ?.firstOrNull { it.second.isNotEmpty() }
            ?.let { OrderData(it.first, it.second.size) }
    }
}
