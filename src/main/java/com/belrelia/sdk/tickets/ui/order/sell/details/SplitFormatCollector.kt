/*
 * Wraps a downstream collector so each incoming listing info is passed on as only its split
 * format, one per value.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.shared.models.AXSOfferListing

import kotlinx.coroutines.flow.FlowCollector

internal class SplitFormatCollector(
    private val collector: FlowCollector<AXSOfferListing.SplitFormat>
) : FlowCollector<ListingDetailsContract.ListingInfo> {
    override suspend fun emit(value: ListingDetailsContract.ListingInfo) {
        collector.emit(value.splitFormat)
    }
}
