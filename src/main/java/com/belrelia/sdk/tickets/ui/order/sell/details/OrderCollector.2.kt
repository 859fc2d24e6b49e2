package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.OrderInfo
import kotlinx.coroutines.flow.FlowCollector

/** Grabs the order from OrderInfo */
private class OrderCollector(private val downstream: FlowCollector<AXSOrder>) : FlowCollector<OrderInfo> {
    override suspend fun emit(value: OrderInfo) {
        // Emits once per OrderInfo, even if the order is unchanged; nothing is deduplicated here.
        downstream.emit(value.order)
    }
}
