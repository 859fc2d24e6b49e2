/*
 * Exposes an input flow as a string flow of account numbers; each collect call collects the
 * wrapped flow anew.
 */
package com.belrelia.sdk.payments.ui.payout.details

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AccountNumberFlow(
    private val flow: Flow<PayoutMethodDetailsContract.BankAccountInput>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(AccountNumberCollector(collector))
    }
}
