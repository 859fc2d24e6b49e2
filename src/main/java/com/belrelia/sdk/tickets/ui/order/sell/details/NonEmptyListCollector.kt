/*
 * Filters list values at the collector level by dropping empty lists and passing all others on
 * unchanged.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import kotlinx.coroutines.flow.FlowCollector

/** Only emits non-empty lists */
internal class NonEmptyListCollector<T>(private val downstream: FlowCollector<List<T>>) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
