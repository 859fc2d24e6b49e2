/*
 * Maps each order info emitted upstream to one nullable listing and sends it downstream.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.OrderInfo
import kotlinx.coroutines.flow.FlowCollector

/** Finds the first non-null listing */
private class FirstListingCollector(private val downstream: FlowCollector<AXSOfferListing?>) : FlowCollector<OrderInfo> {
    override suspend fun emit(value: OrderInfo) {
        // Tickets are checked in order; null goes downstream when the ticket list is empty or no
        // ticket has a listing.
        downstream.emit(value.tickets.firstNotNullOfOrNull { it.listing })
    }
}
