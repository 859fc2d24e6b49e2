/*
 * Derives a firstNameAlt string flow; each collect runs the upstream again, so separate collectors
 * each get their own stream.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirstNameAltFlow(private val upstream: Flow<PlusIdDetailsContract.InputState>) :
    Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(FirstNameAltCollector(collector))
    }
}
