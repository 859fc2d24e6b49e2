/*
 * Turns each emitted order history into a list of resale listings, keeping either listed or sold
 * tickets, and passes that list to the wrapped collector.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.belrelia.sdk.tickets.models.AxsOrderListing
import kotlinx.coroutines.flow.FlowCollector

internal class ResaleListingsCollector(
    private val collector: FlowCollector<List<AxsOrderListing>>,
    private val manager: ResaleManager,
    private val active: Boolean,
) : FlowCollector<AXSOrderHistory?> {

    override suspend fun emit(value: AXSOrderHistory?) {
        // A null history or null order list produces an empty list, which is still emitted.
        val listings = manager.filterOrderListings(value?.orders, when (active) {
            true -> manager::isTicketListed
            else -> manager::isTicketSold
        })
        collector.emit(listings)
    }
}
