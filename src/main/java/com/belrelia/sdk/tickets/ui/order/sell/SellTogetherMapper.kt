/*
 * Takes the nullable sell-together flag from each upstream order-data value and forwards it.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import kotlinx.coroutines.flow.FlowCollector

public class SellTogetherMapper<T>(
    private val collector: FlowCollector<Boolean?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as SellTicketsContract.OrderData).sellTogether)
    }
}
