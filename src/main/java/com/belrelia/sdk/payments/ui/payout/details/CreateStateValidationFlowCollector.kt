/*
 * Picks the on-the-fly validation flow that fits the current input kind, taking it from the
 * handler, and emits it downstream.
 */
package com.belrelia.sdk.payments.ui.payout.details

import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.Input
import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow

import kotlinx.coroutines.flow.FlowCollector

internal class CreateStateValidationFlowCollector<T>(
    private val collector: FlowCollector<InputOnFlyValidationFlow<*>?>,
    private val handler: PayoutMethodDetailsHandler,
    private val addressEnabled: Boolean
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Dynamic input reuses the handler's dynamic-field validation; Forte input builds bank
        // account validation with addressEnabled passed through.
        val onFlyValidationFlow: InputOnFlyValidationFlow<*> =
            (when (value as Input) {
                is Input.Dynamic -> handler.dynamicPayoutFieldsValidation
                is Input.Forte -> handler.bankAccountValidation(addressEnabled)
            })

        collector.emit(onFlyValidationFlow)
    }
}
