/*
 * Passes firstNameAlt from every input state to the wrapped collector, suspending until that
 * downstream emit returns.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.FlowCollector

class FirstNameAltCollector(private val collector: FlowCollector<String>) :
    FlowCollector<PlusIdDetailsContract.InputState> {

    override suspend fun emit(value: PlusIdDetailsContract.InputState) {
        collector.emit(value.firstNameAlt)
    }
}
