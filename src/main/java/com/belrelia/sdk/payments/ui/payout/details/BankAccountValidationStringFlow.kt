package com.belrelia.sdk.payments.ui.payout.details

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BankAccountValidationStringFlow(private val sourceFlow: Flow<Any>) :
    Flow<String> {
    public override suspend fun collect(collector: FlowCollector<String>) {
        // Every source value goes through BankAccountValidationStringCollector before reaching
        // collector.
        sourceFlow.collect(BankAccountValidationStringCollector(collector))
    }
}
