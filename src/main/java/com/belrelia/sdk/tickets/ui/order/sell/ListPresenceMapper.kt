/*
 * Maps each upstream value to whether it is non-null: null emits false and any list emits true.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import kotlinx.coroutines.flow.FlowCollector

public class ListPresenceMapper<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(value as List<T>? != null)
    }
}
