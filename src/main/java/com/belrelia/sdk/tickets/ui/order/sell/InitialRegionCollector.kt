/*
 * Emits the region of the selected order from each order-data value, or null when no order is
 * selected.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.shared.models.AXSRegionData

import kotlinx.coroutines.flow.FlowCollector

internal class InitialRegionCollector<T>(private val collector: FlowCollector<AXSRegionData?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val data = value as SellTicketsContract.OrderData
        collector.emit(data.selectedOrder?.region)
    }
}
