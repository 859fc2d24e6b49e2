/*
 * Reduces each upstream AxsOrderInfo to its order and emits that. Upstream values of any other
 * type fail the cast.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.ui.shared.flows.AxsOrderInfo

import kotlinx.coroutines.flow.FlowCollector

public class OrderMapper<T>(
    private val collector: FlowCollector<AXSOrder>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as AxsOrderInfo).order)
    }
}
