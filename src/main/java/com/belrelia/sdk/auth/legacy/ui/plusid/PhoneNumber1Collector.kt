/*
 * Passes phoneNumber1 from every input state to the wrapped collector, suspending until the
 * downstream handler finishes.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.FlowCollector

class PhoneNumber1Collector(private val collector: FlowCollector<String>) :
    FlowCollector<PlusIdDetailsContract.InputState> {

    override suspend fun emit(value: PlusIdDetailsContract.InputState) {
        collector.emit(value.phoneNumber1)
    }
}
