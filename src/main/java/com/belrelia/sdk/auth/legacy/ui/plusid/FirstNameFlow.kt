/*
 * Turns input states into firstName strings by collecting upstream through FirstNameCollector,
 * once per collect call on this flow.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirstNameFlow(private val upstream: Flow<PlusIdDetailsContract.InputState>) :
    Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(FirstNameCollector(collector))
    }
}
