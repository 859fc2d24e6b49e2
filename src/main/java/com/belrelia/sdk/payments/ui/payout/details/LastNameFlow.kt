/*
 * Exposes an input flow as a string flow of last names; each collect call collects the wrapped
 * flow anew.
 */
package com.belrelia.sdk.payments.ui.payout.details

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastNameFlow(
    private val flow: Flow<PayoutMethodDetailsContract.BankAccountInput>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(LastNameCollector(collector))
    }
}
