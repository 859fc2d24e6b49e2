package com.belrelia.sdk.payments.ui.payout.details

import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stateless implementation of [FlowCollector] that maps each emitted input to its validity flow.
 */
internal class CreateStateValidityCollector<T>(
    private val collector: FlowCollector<Flow<Boolean>>
) : FlowCollector<InputOnFlyValidationFlow<*>> {
    /**
     * Emits the validity flow itself rather than its values, so downstream must flatten or collect
     * it to get booleans.
     */
    override suspend fun emit(value: InputOnFlyValidationFlow<*>) = collector.emit(value.isValid())
}
