/*
 * Maps each SignedIn routing state to a GoBack effect and does not use the state's contents.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState

import kotlinx.coroutines.flow.FlowCollector

private class SignedInCollector<T>(
    private val collector: FlowCollector<SignUpContract.Effect>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast only enforces the type, so any other state throws before GoBack is emitted.
        value as AuthRoutingState.SignedIn
        collector.emit(SignUpContract.Effect.GoBack)
    }
}
