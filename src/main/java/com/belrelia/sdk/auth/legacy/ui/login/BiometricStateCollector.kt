/*
 * Turns each Boolean session-availability value into a BiometricLoginState. The support value is
 * read from the view model's biometric login manager on every emit, not captured once.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import kotlinx.coroutines.flow.FlowCollector

internal class BiometricStateCollector(
    private val downstream: FlowCollector<LogInContract.BiometricLoginState>,
    private val model: LogInViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(
            LogInContract.BiometricLoginState(
                biometricLoginSessionAvailable = value,
                biometricLoginSupport = model.biometricLoginManager.biometricLoginSupport,
            )
        )
    }
}
