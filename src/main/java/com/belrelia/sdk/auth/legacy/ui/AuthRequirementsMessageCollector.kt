/*
 * Maps each requirements state to the UI message it calls for and forwards it to the wrapped
 * collector: all requirements passed becomes FinishAuth, and a pending requirement becomes
 * OpenAuthStep.
 */
package com.belrelia.sdk.auth.legacy.ui

import com.belrelia.sdk.auth.legacy.state.AuthRequirementsState

import kotlinx.coroutines.flow.FlowCollector

internal class AuthRequirementsMessageCollector(
    private val collector: FlowCollector<AuthResultContract.Message?>,
) : FlowCollector<AuthRequirementsState?> {

    override suspend fun emit(value: AuthRequirementsState?) {
        val message = when (value) {
            is AuthRequirementsState.AllRequirementsPassed -> {
                AuthResultContract.Message.FinishAuth(value.authResponse)
            }
            is AuthRequirementsState.PendingRequirement -> {
                AuthResultContract.Message.OpenAuthStep(value.requirement)
            }
            else -> null
        }

        // Any other state, including null, is forwarded as a null message rather than skipped.
        collector.emit(message)
    }
}
