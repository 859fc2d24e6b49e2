/*
 * Sends lastNameAlt from each input state downstream, one emit per state, in the same coroutine as
 * the upstream.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.FlowCollector

class LastNameAltCollector(private val collector: FlowCollector<String>) :
    FlowCollector<PlusIdDetailsContract.InputState> {

    override suspend fun emit(value: PlusIdDetailsContract.InputState) {
        collector.emit(value.lastNameAlt)
    }
}
