/*
 * Turns each SignedIn routing state into a GoBack effect, discarding the state's contents. Every
 * sign-in emitted upstream produces exactly one GoBack.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState
import kotlinx.coroutines.flow.FlowCollector

internal class SignedInBackCollector(
    private val downstream: FlowCollector<LogInContract.Effect>,
) : FlowCollector<AuthRoutingState.SignedIn> {
    override suspend fun emit(value: AuthRoutingState.SignedIn) {
        downstream.emit(LogInContract.Effect.GoBack)
    }
}
