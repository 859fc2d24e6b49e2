/*
 * Turns each value it receives into one OrderDetailsContract.Effect.Close emission on the wrapped
 * collector.
 */
package com.belrelia.sdk.account.ui.quickaccess.orders.details

import kotlinx.coroutines.flow.FlowCollector

class FailedToCloseCollector<T>(
    private val unsafeFlow: FlowCollector<OrderDetailsContract.Effect>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every value must be State.Failed, because any other value makes this cast throw before
        // Close is emitted.
        val state = value as OrderDetailsContract.State.Failed
        val effect = OrderDetailsContract.Effect.Close
        unsafeFlow.emit(effect)
    }
}
