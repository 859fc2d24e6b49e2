package com.belrelia.sdk.payments.ui.payout.details.add

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class AddPayoutMethodViewModelCreateInitialStateFlatMapLatest2{
    // Forwards every value of the flow produced for the latest upstream value.
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(collector: FlowCollector<Any?>, flow: Any?) {
        // An argument that is not a Flow throws ClassCastException here, before anything is
        // emitted.
        collector.emitAll(flow as Flow<Any?>)
    }

}
