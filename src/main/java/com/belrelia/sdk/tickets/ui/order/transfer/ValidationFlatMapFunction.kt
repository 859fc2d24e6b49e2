package com.belrelia.sdk.tickets.ui.order.transfer

import com.belrelia.sdk.ui.utils.input.InputValidationFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class ValidationFlatMapFunction {
    suspend operator fun invoke(
        collector: FlowCollector<Boolean>,
        it: InputValidationFlow?,
    ) {
        // With no validation flow, emits a single true so the step counts as valid.
        collector.emitAll(it?.isValid() ?: flowOf(true))
    }
}
