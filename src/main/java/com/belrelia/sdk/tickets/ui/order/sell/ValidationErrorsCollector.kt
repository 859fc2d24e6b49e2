/*
 * Forwards the current validation errors of each emitted validation flow downstream, so errors
 * follow whichever step's validation arrives.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow
import kotlinx.coroutines.flow.FlowCollector

internal class ValidationErrorsCollector<T>(private val collector: FlowCollector<Any?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as InputOnFlyValidationFlow<*>).validationErrors)
    }
}
