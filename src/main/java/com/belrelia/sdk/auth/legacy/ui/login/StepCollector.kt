/*
 * Unwraps StepRequired routing states and emits only their step data to the wrapped collector.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import com.belrelia.sdk.auth.legacy.state.AXSAuthRequirementData
import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState

import kotlinx.coroutines.flow.FlowCollector

internal class StepCollector(
    private val collector: FlowCollector<AXSAuthRequirementData>
) : FlowCollector<AuthRoutingState.StepRequired> {
    override suspend fun emit(value: AuthRoutingState.StepRequired) {
        // The StepRequired wrapper is discarded, so downstream receives just the
        // AXSAuthRequirementData.
        collector.emit(value.step)
    }
}
