/*
 * Passes each bank account input downstream as only its last name, suspending until the wrapped
 * collector's emit returns.
 */
package com.belrelia.sdk.payments.ui.payout.details

import kotlinx.coroutines.flow.FlowCollector

internal class LastNameCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<PayoutMethodDetailsContract.BankAccountInput> {
    override suspend fun emit(value: PayoutMethodDetailsContract.BankAccountInput) {
        collector.emit(value.lastName)
    }
}
