/*
 * Forwards each incoming input state's address1 to the wrapped collector, with no filtering, so
 * repeated values are emitted again.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.FlowCollector

class Address1Collector(private val collector: FlowCollector<String>) :
    FlowCollector<PlusIdDetailsContract.InputState> {

    override suspend fun emit(value: PlusIdDetailsContract.InputState) {
        collector.emit(value.address1)
    }
}
