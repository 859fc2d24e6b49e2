/*
 * Filters each emitted order list through ResaleManager.getSellableOrders and always passes the
 * result on to the wrapped collector, even when it is empty.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.shared.models.AXSOrder
import kotlinx.coroutines.flow.FlowCollector

internal class SellableOrdersCollector(
    private val collector: FlowCollector<List<AXSOrder>>,
    private val manager: ResaleManager,
) : FlowCollector<List<AXSOrder>> {

    override suspend fun emit(value: List<AXSOrder>) {
        val sellableOrders = manager.getSellableOrders(value)
        collector.emit(sellableOrders)
    }
}
