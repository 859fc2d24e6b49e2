/*
 * Exposes listing info as a flow of nullable expirations: each collect call collects the source
 * again through an ExpirationCollector, yielding one expiration per source value.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.shared.models.AXSOfferListing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ExpirationFlow(
    private val source: Flow<ListingDetailsContract.ListingInfo>
) : Flow<AXSOfferListing.Expiration?> {
    override suspend fun collect(collector: FlowCollector<AXSOfferListing.Expiration?>) {
        source.collect(ExpirationCollector(collector))
    }
}
