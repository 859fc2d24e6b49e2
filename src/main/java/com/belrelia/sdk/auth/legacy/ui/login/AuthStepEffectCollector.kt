/*
 * Adapts auth requirement data into login effects: each requirement collected is passed
 * downstream, wrapped as a GoToAuthStep effect.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import com.belrelia.sdk.auth.legacy.state.AXSAuthRequirementData
import kotlinx.coroutines.flow.FlowCollector

internal class AuthStepEffectCollector(
    private val downstream: FlowCollector<LogInContract.Effect>,
) : FlowCollector<AXSAuthRequirementData> {
    override suspend fun emit(value: AXSAuthRequirementData) {
        downstream.emit(LogInContract.Effect.GoToAuthStep(value))
    }
}
