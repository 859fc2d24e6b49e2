package com.belrelia.sdk.events.ui.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes only MultipleOffers values of the upstream flow on to the collector.
class MultipleOffersFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    /**
     * Each collect starts a new upstream collection, and the wrapped collector drops
     * non-MultipleOffers values.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(MultipleOffersCollector(collector))
    }
}
