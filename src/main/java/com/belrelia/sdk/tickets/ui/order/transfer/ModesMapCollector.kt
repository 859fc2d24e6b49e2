/*
 * Forwards the entry of modes at the index given by each emitted number.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import kotlinx.coroutines.flow.FlowCollector

internal class ModesMapCollector<T>(private val collector: FlowCollector<T>, private val modes: List<T>) : FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        // A value of 2.9 truncates to modes[2]; an index outside modes throws.
        collector.emit(modes[value.toInt()])
    }
}
