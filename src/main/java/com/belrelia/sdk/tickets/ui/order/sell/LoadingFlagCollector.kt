/*
 * Forwards true downstream when an emitted LoadingState is Loading and false for any other state,
 * turning loading states into booleans.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.tickets.managers.LoadingState
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingFlagCollector<T>(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val flag = value as LoadingState == LoadingState.Loading
        collector.emit(flag)
    }
}
