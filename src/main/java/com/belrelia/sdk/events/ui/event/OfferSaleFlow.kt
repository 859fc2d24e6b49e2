/*
 * Turns a stream of offer data into a stream of offer-sale lists by passing the source through
 * MultipleOffersFlow into an OffersCollector.
 */
package com.belrelia.sdk.events.ui.event

import com.belrelia.sdk.events.models.AXSOfferData
import com.belrelia.sdk.events.models.AXSOfferSale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OfferSaleFlow(
    private val source: Flow<AXSOfferData>,
) : Flow<List<AXSOfferSale>> {
    override suspend fun collect(collector: FlowCollector<List<AXSOfferSale>>) {
        // The unchecked cast lets OffersCollector send untyped values on to the typed downstream
        // collector.
        MultipleOffersFlow(source).collect(
            @Suppress("UNCHECKED_CAST") OffersCollector(collector as FlowCollector<Any?>)
        )
    }
}
