/*
 * Turns a failed payout-method reload into a ShowError effect on the view model. A successful
 * result triggers nothing.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.payments.models.AXSPayoutMethod

internal class ReloadPayoutMethodsErrorHandler(private val viewModel: SellTicketsViewModel) {
    suspend operator fun invoke(result: Result<List<AXSPayoutMethod>>) {
        // exceptionOrNull returns null on success, so only failures reach setEffect.
        val onFailure = result.exceptionOrNull()
        if (onFailure != null) {
            viewModel.setEffect { SellTicketsContract.Effect.ShowError(onFailure) }
        }
    }
}
