/*
 * Passes each bank account input downstream as only its first name, suspending until the wrapped
 * collector's emit returns.
 */
package com.belrelia.sdk.payments.ui.payout.details

import kotlinx.coroutines.flow.FlowCollector

internal class FirstNameCollector(private val collector: FlowCollector<String>) :
    FlowCollector<PayoutMethodDetailsContract.BankAccountInput> {
    override suspend fun emit(value: PayoutMethodDetailsContract.BankAccountInput) {
        collector.emit(value.firstName)
    }
}
