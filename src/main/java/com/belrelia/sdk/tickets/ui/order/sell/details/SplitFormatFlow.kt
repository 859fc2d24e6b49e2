/*
 * Exposes listing info as a flow of split formats: each collect call collects the source again
 * through a SplitFormatCollector, yielding one format per source value.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.shared.models.AXSOfferListing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SplitFormatFlow(
    private val source: Flow<ListingDetailsContract.ListingInfo>
) : Flow<AXSOfferListing.SplitFormat> {
    override suspend fun collect(collector: FlowCollector<AXSOfferListing.SplitFormat>) {
        source.collect(SplitFormatCollector(collector))
    }
}
