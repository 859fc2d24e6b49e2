/*
 * Passes on only users the view model does not report as invalid.
 */
package com.belrelia.sdk.payments.ui.payout.details.add

import com.belrelia.sdk.auth.models.AXSFlashUser

import kotlinx.coroutines.flow.FlowCollector

internal class AddPayoutMethodViewModelValidUserFilterEmitter<T>(
    private val collector: FlowCollector<T?>,
    private val viewModel: AddPayoutMethodViewModel
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {

        // This non-null cast throws on a null value, unlike the invalid-user filter.
        val user = value as AXSFlashUser
        if (!viewModel.isInvalid(user)) collector.emit(value)
    }
}
