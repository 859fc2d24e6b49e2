/*
 * Turns each emitted list of dynamic fields into a map from field to the state the handler reports
 * for it, keeping the list's order, and passes that map downstream.
 */
package com.belrelia.sdk.payments.ui.payout.details

import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.DynamicFieldInput
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsHandler.FieldState

import kotlinx.coroutines.flow.FlowCollector

internal class CreateStateFieldStatesCollector<T>(
    private val collector: FlowCollector<Map<DynamicFieldInput, FieldState>>,
    private val handler: PayoutMethodDetailsHandler
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val fields = value as List<DynamicFieldInput>
        // Sized so the expected number of entries fits without rehashing
        val ret: MutableMap<DynamicFieldInput, FieldState> =
            LinkedHashMap((fields.size / 0.75f + 1.0f).toInt().coerceAtLeast(16))
        // An empty list emits an empty map; equal fields share one entry, at the first one's
        // position, holding the last one's state.
        for (item: DynamicFieldInput in fields) {
            val key: DynamicFieldInput = item
            val value: FieldState = handler.getFieldState(item)
            ret[key] = value
        }
        collector.emit(ret)
    }
}
