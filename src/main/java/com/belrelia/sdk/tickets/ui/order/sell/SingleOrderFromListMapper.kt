/*
 * Reduces each emitted order list to its only order before passing it downstream.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.shared.models.AXSOrder

import kotlinx.coroutines.flow.FlowCollector

class SingleOrderFromListMapper(
    private val collector: FlowCollector<AXSOrder?>
) : FlowCollector<List<AXSOrder>?> {
    override suspend fun emit(value: List<AXSOrder>?): Unit = run {
        // A one-element list forwards its order; a null list, an empty list or a list with two or
        // more orders each forward null.
        collector.emit(value = value?.singleOrNull())
    }
}
