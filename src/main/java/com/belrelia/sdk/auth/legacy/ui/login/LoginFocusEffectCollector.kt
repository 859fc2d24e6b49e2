/*
 * Picks one login effect for each Boolean value. True, outside the AXS app, starts sign-in with
 * the saved session. False, or any value inside the AXS app, requests login focus.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import kotlinx.coroutines.flow.FlowCollector

internal class LoginFocusEffectCollector(
    private val downstream: FlowCollector<LogInContract.Effect>,
    private val model: LogInViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A saved session is only reused outside the AXS app itself
        val effect = if (value && !model.appInfoManager.isAxsApp()) {
            LogInContract.Effect.SignInWithSavedSession
        } else {
            LogInContract.Effect.RequestLoginFocus
        }
        // Exactly one effect is emitted per value, so the collector never drops or batches input.
        downstream.emit(effect)
    }
}
