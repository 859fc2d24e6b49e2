/*
 * Filters each order's tickets to those whose listing id equals the view model's listingId, read
 * per order, and emits the list even when empty.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket

import kotlinx.coroutines.flow.FlowCollector

private class ListingTicketsCollector(
    private val collector: FlowCollector<List<AXSTicket>>,
    private val viewModel: ListingDetailsViewModel
) : FlowCollector<AXSOrder> {
    override suspend fun emit(value: AXSOrder) {
        collector.emit(value.tickets.filter { it.listing?.id == viewModel.listingId })
    }
}
