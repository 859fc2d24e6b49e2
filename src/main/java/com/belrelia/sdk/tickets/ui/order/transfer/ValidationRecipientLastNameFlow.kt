/*
 * Turns a recipient input flow into a flow of last names, routing each source value through
 * ValidationRecipientLastNameCollector.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ValidationRecipientLastNameFlow(
    private val validationRecipientSharedFlow: Flow<TransferTicketsContract.RecipientInputData>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Suspends until the source completes, and the source's exceptions and cancellation reach
        // the caller.
        validationRecipientSharedFlow.collect(
            ValidationRecipientLastNameCollector(collector)
        )
    }
}
