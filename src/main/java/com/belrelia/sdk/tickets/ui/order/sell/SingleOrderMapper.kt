/*
 * Emits the order only when the order data holds exactly one available order, and null otherwise.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.tickets.ui.shared.flows.AxsOrderInfo

import kotlinx.coroutines.flow.FlowCollector

public class SingleOrderMapper<T>(
    private val collector: FlowCollector<AxsOrderInfo?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // singleOrNull returns null for zero orders and also for two or more, so two available
        // orders emit null.
        collector.emit((value as SellTicketsContract.OrderData).availableOrders.singleOrNull())
    }
}
