/*
 * Passes only AuthRoutingState.SignedIn values on to the wrapped collector and drops all other
 * values.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState

import kotlinx.coroutines.flow.FlowCollector

internal class SignedInCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A matching value is emitted unchanged, still typed as T.
        if(value is AuthRoutingState.SignedIn) {
            collector.emit(value)
        }
    }
}
