/*
 * Turns a flow of PersonalizationData into a flow of their expirations, much like a map operator.
 * Collecting it collects the source through a PersonalizationExpirationCollector that wraps the
 * caller's collector.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.PersonalizationData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PersonalizationExpirationFlow(
    private val source: Flow<PersonalizationData>
) : Flow<AXSOfferListing.Expiration?> {
    /**
     * Each call starts a new collection of the source.
     */
    public override suspend fun collect(collector: FlowCollector<AXSOfferListing.Expiration?>): Unit = source.collect(
        collector = PersonalizationExpirationCollector(collector = collector)
    )
}
