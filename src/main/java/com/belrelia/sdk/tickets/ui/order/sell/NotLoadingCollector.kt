/*
 * Passes every loading-state value downstream except LoadingState.Loading, so subscribers see only
 * settled states.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.tickets.managers.LoadingState

import kotlinx.coroutines.flow.FlowCollector

public class NotLoadingCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be LoadingState or the cast throws. Repeated non-loading states are all
        // forwarded unchanged.
        if (value as LoadingState != LoadingState.Loading)
            collector.emit(value)
    }
}
