/*
 * Passes on users that are null or that the view model reports as invalid, and drops the rest.
 */
package com.belrelia.sdk.payments.ui.payout.details.add

import com.belrelia.sdk.auth.models.AXSFlashUser

import kotlinx.coroutines.flow.FlowCollector

internal class AddPayoutMethodViewModelInvalidUserFilterEmitter<T>(
    val collector: FlowCollector<T>,
    val viewModel: AddPayoutMethodViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A nullable cast lets null through instead of throwing.
        val user = value as AXSFlashUser?
        if (user == null || viewModel.isInvalid(user)) collector.emit(value)
    }
}
