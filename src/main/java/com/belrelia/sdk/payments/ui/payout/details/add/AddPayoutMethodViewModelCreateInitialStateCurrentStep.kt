/*
 * Picks the wizard step at the given index; an index outside the list throws
 * IndexOutOfBoundsException.
 */
package com.belrelia.sdk.payments.ui.payout.details.add

internal class AddPayoutMethodViewModelCreateInitialStateCurrentStep{
    fun invoke(currentStepIndex:Int, steps: List<AddPayoutMethodContract.WizardStep>): AddPayoutMethodContract.WizardStep {
        return  steps[currentStepIndex]
    }
}
