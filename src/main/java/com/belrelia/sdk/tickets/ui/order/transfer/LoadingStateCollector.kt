/*
 * Adapts a LoadingState flow into a Boolean flow, forwarding true only while the state equals
 * LoadingState.Loading.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import com.belrelia.sdk.tickets.managers.LoadingState
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingStateCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<LoadingState> {
    override suspend fun emit(value: LoadingState) = collector.emit(value == LoadingState.Loading)
}
