package com.belrelia.sdk.payments.ui.payout.details.add

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Body of a flatMapLatest operator: forwards every value of the flow
 * produced for the latest upstream value to the collector.
 */
internal class AddPayoutMethodViewModelCreateInitialStateFlatMapLatest1 {

    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(collector: FlowCollector<Any?>, flow: Any?) {
        // The cast is unchecked, so an argument that is not a Flow throws ClassCastException here.
        collector.emitAll(flow as Flow<Any?>)
    }
}
