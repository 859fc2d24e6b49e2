/*
 * Wraps a downstream collector so each incoming listing info is passed on as only its expiration,
 * nulls and repeats included.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.shared.models.AXSOfferListing

import kotlinx.coroutines.flow.FlowCollector

internal class ExpirationCollector(
    private val collector: FlowCollector<AXSOfferListing.Expiration?>
) : FlowCollector<ListingDetailsContract.ListingInfo> {
    override suspend fun emit(value: ListingDetailsContract.ListingInfo) {
        collector.emit(value.expiration)
    }
}
