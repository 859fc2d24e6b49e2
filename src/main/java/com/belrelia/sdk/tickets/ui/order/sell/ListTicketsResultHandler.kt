/*
 * Maps a listing call's result onto the sell view model: success logs analytics and emits
 * TicketsListed, an OTP-required failure emits GoToOtp with its type, and any other failure emits
 * ListingError.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.auth.api.AxsOtpRequiredException
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder

internal class ListTicketsResultHandler(
    private val model: SellTicketsViewModel,
    private val order: AXSOrder,
    private val ticketsIds: List<String>,
) {
    fun handle(result: Result<Any?>): Boolean {
        result.onSuccess {
            val offerListing = it as AXSOfferListing
            // The reported quantity falls back to the number of selected ticket IDs when the
            // listing omits it.
            model.analytics.successfulResaleListing(order, offerListing.quantity ?: ticketsIds.size)
            // Prefers the view model's own order ID over this order's unique ID.
            model.setEffect { SellTicketsContract.Effect.TicketsListed(model.orderId ?: order.uniqueOrderId) }
        }
        result.onFailure {
            when (it) {
                is AxsOtpRequiredException -> model.setEffect { SellTicketsContract.Effect.GoToOtp(it.type) }
                else -> model.setEffect { SellTicketsContract.Effect.ListingError(it.message) }
            }
        }
        return false
    }
}
