/*
 * Turns a flow of PersonalizationData into a flow of their split formats, much like a map
 * operator. Collecting it collects the source through a PersonalizationSplitFormatCollector that
 * wraps the caller's collector.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.PersonalizationData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PersonalizationSplitFormatFlow(
    private val source: Flow<PersonalizationData>
) : Flow<AXSOfferListing.SplitFormat?> {
    /**
     * Each call starts a new collection of the source.
     */
    public override suspend fun collect(collector: FlowCollector<AXSOfferListing.SplitFormat?>): Unit = source.collect(
        collector = PersonalizationSplitFormatCollector(collector = collector)
    )
}
