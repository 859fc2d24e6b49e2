/*
 * Maps a flow of recipient input data to a flow of last names by wrapping each downstream
 * collector in LastNameFlowCollector.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastNameFlow(
    private val source: Flow<TransferTicketsContract.RecipientInputData>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(LastNameFlowCollector(collector))
    }
}
