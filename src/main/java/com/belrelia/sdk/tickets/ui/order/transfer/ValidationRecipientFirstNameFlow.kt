/*
 * Exposes the first names from a recipient input flow as a flow of strings, by collecting the
 * source through ValidationRecipientFirstNameCollector.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ValidationRecipientFirstNameFlow(
    private val validationRecipientSharedFlow: Flow<TransferTicketsContract.RecipientInputData>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect call starts its own collection of the source, and this class caches nothing
        // between calls.
        validationRecipientSharedFlow.collect(
            ValidationRecipientFirstNameCollector(collector)
        )
    }
}
