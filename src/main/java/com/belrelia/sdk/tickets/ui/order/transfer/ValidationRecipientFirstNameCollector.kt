/*
 * Emits only the first name of each recipient input to the wrapped string collector.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import kotlinx.coroutines.flow.FlowCollector

class ValidationRecipientFirstNameCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not RecipientInputData makes this cast throw ClassCastException.
        collector.emit((value as TransferTicketsContract.RecipientInputData).firstName)
    }
}
