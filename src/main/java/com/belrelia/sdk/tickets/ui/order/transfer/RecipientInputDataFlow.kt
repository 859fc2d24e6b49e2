/*
 * Turns recipient input data into a String flow by wrapping each downstream collector in
 * ValidationRecipientInputFirstNameCollector, whose code decides which strings reach it.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecipientInputDataFlow(
    private val source: Flow<TransferTicketsContract.RecipientInputData>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(ValidationRecipientInputFirstNameCollector(collector))
    }
}
