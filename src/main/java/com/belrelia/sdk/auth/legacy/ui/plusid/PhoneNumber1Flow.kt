/*
 * Provides a phoneNumber1 string flow: each collect runs the upstream flow again, with
 * PhoneNumber1Collector extracting the field.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PhoneNumber1Flow(private val upstream: Flow<PlusIdDetailsContract.InputState>) :
    Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(PhoneNumber1Collector(collector))
    }
}
