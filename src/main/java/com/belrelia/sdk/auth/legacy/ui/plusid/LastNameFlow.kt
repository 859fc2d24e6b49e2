/*
 * Maps input states to lastName strings; every collect call starts its own upstream collection
 * through LastNameCollector.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastNameFlow(private val upstream: Flow<PlusIdDetailsContract.InputState>) :
    Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(LastNameCollector(collector))
    }
}
