/*
 * Forwards the event of each order-info value downstream, and any value that is not order info
 * fails the cast.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.tickets.ui.shared.flows.AxsOrderInfo

import kotlinx.coroutines.flow.FlowCollector

internal class OrderEventCollector<T>(private val collector: FlowCollector<AXSEvent>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as AxsOrderInfo).order.event)
    }
}
