/*
 * Maps states to address1 text: every collect call starts a fresh upstream collection, wrapped by
 * Address1Collector.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class Address1Flow(private val upstream: Flow<PlusIdDetailsContract.InputState>) :
    Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(Address1Collector(collector))
    }
}
