/*
 * Forwards each input state's firstName to the wrapped collector; equal consecutive values are not
 * dropped.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.FlowCollector

class FirstNameCollector(private val collector: FlowCollector<String>) :
    FlowCollector<PlusIdDetailsContract.InputState> {

    override suspend fun emit(value: PlusIdDetailsContract.InputState) {
        collector.emit(value.firstName)
    }
}
