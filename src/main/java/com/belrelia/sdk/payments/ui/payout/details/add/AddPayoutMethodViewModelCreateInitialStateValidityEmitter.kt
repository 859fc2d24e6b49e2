/*
 * Turns each wizard step into a validity flag and forwards it to the collector.
 */
package com.belrelia.sdk.payments.ui.payout.details.add

import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract

import kotlinx.coroutines.flow.FlowCollector

internal class AddPayoutMethodViewModelCreateInitialStateValidityEmitter<T>(
    val collector: FlowCollector<Any?>,
    val viewModel: AddPayoutMethodViewModel,
    val payoutData: PayoutMethodDetailsContract.State
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val step = value as AddPayoutMethodContract.WizardStep
        // CreateUser asks the view model's personal step validation at each emit, while
        // AddPayoutMethod uses isValid from the payout state captured at construction, which stays
        // the same for this emitter.
        val valid = when (step) {
            AddPayoutMethodContract.WizardStep.CreateUser ->
                viewModel.personalStepValidation.isValid()

            AddPayoutMethodContract.WizardStep.AddPayoutMethod ->
                payoutData.isValid
        }
        collector.emit(valid)
    }
}
