/*
 * Forwards to the downstream collector only values that are AXSOfferData.MultipleOffers, and drops
 * every other value without error.
 */
package com.belrelia.sdk.events.ui.event

import com.belrelia.sdk.events.models.AXSOfferData

import kotlinx.coroutines.flow.FlowCollector

class MultipleOffersCollector(private val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is AXSOfferData.MultipleOffers) {
            downstream.emit(value)
        }
    }
}
