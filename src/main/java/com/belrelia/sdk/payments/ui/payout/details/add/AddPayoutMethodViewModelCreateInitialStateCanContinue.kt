/*
 * Decides whether the user may continue: only while input is valid and not processing.
 */
package com.belrelia.sdk.payments.ui.payout.details.add

internal class AddPayoutMethodViewModelCreateInitialStateCanContinue{
    fun invoke(isValid:Boolean, isProcessing: Boolean): Boolean {
        return isValid && !isProcessing
    }
}
