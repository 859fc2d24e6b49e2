/*
 * Stores loaded seller fees in the view model's fees holder on success, or emits a ShowError
 * effect carrying the failure.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.tickets.api.listing.AXSSellerFees

internal class LoadSellerFeesResultHandler(
    private val model: SellTicketsViewModel
) {
    fun handle(result: Result<Any?>) {
        result.onSuccess { model.fees.value = it as AXSSellerFees }
        result.onFailure { model.setEffect { SellTicketsContract.Effect.ShowError(it) } }
    }
}
