/*
 * Flattens one level: the value must be a Flow, and all its items are emitted into the collector
 * in order.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class InitialStateFlatMap2 {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any) {
        collector.emitAll(value as Flow<Any?>)
    }
}
