/*
 * Forwards each emitted value to the wrapped collector unless it equals LoadingState.Loading, in
 * which case the value is dropped.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import com.belrelia.sdk.tickets.managers.LoadingState

import kotlinx.coroutines.flow.FlowCollector

class FilterNotCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value != LoadingState.Loading) {
            collector.emit(value)
        }
    }
}
