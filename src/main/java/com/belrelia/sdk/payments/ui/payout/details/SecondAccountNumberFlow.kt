/*
 * Exposes an input flow as a string flow of accountNumber values; each collect call collects the
 * wrapped flow anew.
 */
package com.belrelia.sdk.payments.ui.payout.details

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SecondAccountNumberFlow(
    private val flow: Flow<PayoutMethodDetailsContract.BankAccountInput>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(SecondAccountNumberCollector(collector))
    }
}
