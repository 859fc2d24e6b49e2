/*
 * Passes on only the values that are OrderDetailsContract.State.Failed to the wrapped collector
 * and drops every other emission.
 */
package com.belrelia.sdk.account.ui.quickaccess.orders.details

import kotlinx.coroutines.flow.FlowCollector

class FailedStateCollector<T>(
    private val unsafeFlow: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is OrderDetailsContract.State.Failed)
            unsafeFlow.emit(value)
    }
}
