/*
 * Turns each upstream SignUpContract.InputState into its password, which may be null, and emits it
 * downstream.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapPasswordCollector<T>(private val collector: FlowCollector<String?>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as SignUpContract.InputState).password)
    }

}
