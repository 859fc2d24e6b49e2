package com.belrelia.sdk.payments.ui.payout.details

import kotlinx.coroutines.flow.FlowCollector

/**
 * Stateless implementation of [FlowCollector] that collects current validation state of dynamic fields into map.
 */
internal class DynamicFieldsValidationCollector<T>(
    private val collector: FlowCollector<Map<PayoutMethodDetailsContract.DynamicFieldInput, PayoutMethodDetailsHandler.FieldState>>,
    private val handler: PayoutMethodDetailsHandler,
) : FlowCollector<List<PayoutMethodDetailsContract.DynamicFieldInput>> {

    override suspend fun emit(value: List<PayoutMethodDetailsContract.DynamicFieldInput>) {
        // Inputs become map keys, so equal inputs in one list collapse into a single entry; an
        // empty list emits an empty map.
        collector.emit(value.associateWith {
            handler.getFieldState(it)
        })
    }
}
