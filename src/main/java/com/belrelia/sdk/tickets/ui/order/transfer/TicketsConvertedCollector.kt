/*
 * Narrows each TicketsData emission to its ticketsConverted flag and forwards that Boolean to the
 * wrapped collector.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import kotlinx.coroutines.flow.FlowCollector

internal class TicketsConvertedCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<TransferTicketsContract.TicketsData> {
    override suspend fun emit(value: TransferTicketsContract.TicketsData) = collector.emit(value.ticketsConverted)
}
