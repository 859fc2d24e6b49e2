/*
 * Looks up each emitted Int index in the view model's state modes and forwards that mode
 * downstream.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import kotlinx.coroutines.flow.FlowCollector

internal class ModesCollector<T>(
    private val collector: FlowCollector<Any?>,
    private val model: SellTicketsViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val mode = model.state.modes[value as Int]
        collector.emit(mode)
    }
}
