/*
 * Turns each wizard step into the validation errors that apply to it and forwards them to the
 * collector.
 */
package com.belrelia.sdk.payments.ui.payout.details.add

import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract

import kotlinx.coroutines.flow.FlowCollector

internal class AddPayoutMethodViewModelCreateInitialStateValidationErrorsEmitter<T>(
    val collector: FlowCollector<Any?>,
    val viewModel: AddPayoutMethodViewModel,
    val payoutData: PayoutMethodDetailsContract.State
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val step = value as AddPayoutMethodContract.WizardStep
        // CreateUser reads the view model's personal step validation at emit time, while
        // AddPayoutMethod reads the payout state fixed when this emitter was built, so later
        // changes to that state are not seen.
        val validationErrors = when (step) {
            AddPayoutMethodContract.WizardStep.CreateUser ->
                viewModel.personalStepValidation.validationErrors

            AddPayoutMethodContract.WizardStep.AddPayoutMethod ->
                payoutData.validationErrors
        }
        collector.emit(validationErrors)
    }
}
