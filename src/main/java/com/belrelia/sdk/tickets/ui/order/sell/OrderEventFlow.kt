/*
 * Each collect call collects the upstream order-info flow through an OrderEventCollector, which
 * emits only each order's event.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.tickets.ui.shared.flows.AxsOrderInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OrderEventFlow(private val upstream: Flow<AxsOrderInfo>) : Flow<AXSEvent> {
    override suspend fun collect(collector: FlowCollector<AXSEvent>) {
        upstream.collect(OrderEventCollector(collector))
    }
}
