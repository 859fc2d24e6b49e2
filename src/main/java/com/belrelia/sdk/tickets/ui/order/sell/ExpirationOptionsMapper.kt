/*
 * Pulls the available expiration options out of each upstream order-data value and passes them on.
 * The wrapped collector accepts a null list.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.shared.models.AXSOfferListing

import kotlinx.coroutines.flow.FlowCollector

public class ExpirationOptionsMapper<T>(
    private val collector: FlowCollector<List<AXSOfferListing.Expiration>?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as SellTicketsContract.OrderData).availableExpirationOptions)
    }
}
