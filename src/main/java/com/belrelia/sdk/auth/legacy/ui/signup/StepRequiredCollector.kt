/*
 * Takes the required step from each StepRequired routing state and forwards it downstream, where
 * the output type allows a null step.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import com.belrelia.sdk.auth.legacy.state.AXSAuthRequirementData
import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState

import kotlinx.coroutines.flow.FlowCollector

private class StepRequiredCollector<T>(
    private val collector: FlowCollector<AXSAuthRequirementData?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any routing state other than StepRequired makes this cast throw.
        collector.emit((value as AuthRoutingState.StepRequired).step)
    }
}
