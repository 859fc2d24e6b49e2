/*
 * Unwraps each order info to its order and forwards it, so an order-info stream can feed order
 * collectors.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.shared.models.AXSOrder

import kotlinx.coroutines.flow.FlowCollector

private class OrderCollector(
    private val collector: FlowCollector<AXSOrder>
) : FlowCollector<ListingDetailsContract.OrderInfo> {
    override suspend fun emit(value: ListingDetailsContract.OrderInfo) {
        collector.emit(value.order)
    }
}
