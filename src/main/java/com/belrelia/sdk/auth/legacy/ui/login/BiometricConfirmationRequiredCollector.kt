/*
 * Filters a stream, passing on to the wrapped collector only the BiometricConfirmationRequired
 * routing states.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState

import kotlinx.coroutines.flow.FlowCollector

internal class BiometricConfirmationRequiredCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // This is a runtime check because T is generic; any other value is dropped without being
        // emitted.
        if(value is AuthRoutingState.BiometricConfirmationRequired) {
            collector.emit(value)
        }
    }
}
