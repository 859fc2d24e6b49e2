/*
 * Exposes lastNameAlt as a flow of strings; each collect repeats the upstream collection, wrapping
 * the caller in LastNameAltCollector.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastNameAltFlow(private val upstream: Flow<PlusIdDetailsContract.InputState>) :
    Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(LastNameAltCollector(collector))
    }
}
