/*
 * Passes each bank account input downstream as its accountNumber field, suspending until the
 * wrapped string collector's emit returns.
 */
package com.belrelia.sdk.payments.ui.payout.details

import kotlinx.coroutines.flow.FlowCollector

internal class SecondAccountNumberCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<PayoutMethodDetailsContract.BankAccountInput> {
    override suspend fun emit(value: PayoutMethodDetailsContract.BankAccountInput) {
        collector.emit(value.accountNumber)
    }
}
