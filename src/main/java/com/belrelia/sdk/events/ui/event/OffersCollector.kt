package com.belrelia.sdk.events.ui.event

import com.belrelia.sdk.events.models.AXSOfferData

import kotlinx.coroutines.flow.FlowCollector

// Maps each MultipleOffers value to its list of offers.
class OffersCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Expects only MultipleOffers values; any other value, null included, makes the cast
        // throw.
        downstream.emit((value as AXSOfferData.MultipleOffers).offerSales)
    }
}
