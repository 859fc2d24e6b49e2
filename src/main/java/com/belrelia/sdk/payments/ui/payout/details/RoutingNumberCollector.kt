/*
 * Passes each bank account input downstream as only its routing number, suspending until the
 * wrapped string collector's emit returns.
 */
package com.belrelia.sdk.payments.ui.payout.details

import kotlinx.coroutines.flow.FlowCollector

internal class RoutingNumberCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<PayoutMethodDetailsContract.BankAccountInput> {
    override suspend fun emit(value: PayoutMethodDetailsContract.BankAccountInput) {
        collector.emit(value.routingNumber)
    }
}
