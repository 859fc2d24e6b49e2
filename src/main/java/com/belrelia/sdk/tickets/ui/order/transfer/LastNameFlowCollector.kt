/*
 * Forwards the lastName of each received value to the wrapped String collector; any value that is
 * not RecipientInputData fails the cast with ClassCastException.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import kotlinx.coroutines.flow.FlowCollector

class LastNameFlowCollector<T>(
    private val collector: FlowCollector<String>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as TransferTicketsContract.RecipientInputData).lastName)
    }
}
