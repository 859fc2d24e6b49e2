/*
 * Swaps one order in the stored order history for a patched copy; both convenience overloads feed
 * into the block-based one, which reads the history, builds the new order and stores the result.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import org.koin.core.annotation.Factory

@Factory
internal class OrderPatcher(
    private val ordersManager: OrdersManager
) {
    /**
     * Only tickets matching predicate go through block, and a null from block drops that ticket.
     */
    fun patchTickets(
        order: AXSOrder,
        predicate: (AXSTicket)->Boolean,
        block: (AXSTicket)->AXSTicket?
    ) = patchTickets(order, order.tickets.mapNotNull { ticket ->
        if (predicate(ticket)) block(ticket) else ticket
    })


    fun patchTickets(order: AXSOrder, tickets: List<AXSTicket>): AXSOrder? =
        patchTickets(order) { it.copy(tickets = tickets) }

    fun patchTickets(order: AXSOrder, block: (AXSOrder)->AXSOrder?): AXSOrder? {
        // Without a loaded history nothing is stored and null is returned.
        val history = ordersManager.orderHistory.value ?: return null
        val newOrder = block(order) ?: return null

        // The first entry equal to order is removed and newOrder is appended last, so its position
        // moves.
        ordersManager.storeOrderHistory(history.copy(orders = history.orders - order + newOrder))
        return newOrder
    }
}
