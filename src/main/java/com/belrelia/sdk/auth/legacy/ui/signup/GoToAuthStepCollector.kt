/*
 * Turns each incoming value into a GoToAuthStep effect for the wrapped collector.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import com.belrelia.sdk.auth.legacy.state.AXSAuthRequirementData

import kotlinx.coroutines.flow.FlowCollector

private class GoToAuthStepCollector<T>(
    private val collector: FlowCollector<SignUpContract.Effect>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The value must be a non-null AXSAuthRequirementData; anything else makes the cast throw
        // before emitting.
        collector.emit(SignUpContract.Effect.GoToAuthStep(value as AXSAuthRequirementData))
    }
}
