package com.belrelia.sdk.auth.legacy.ui.login

import kotlinx.coroutines.flow.FlowCollector

class BiometricStateCollector(
    private val downstream: FlowCollector<LogInContract.BiometricLoginState>,
    private val model: LogInViewModel,
) : FlowCollector<Boolean> {
    /**
     * Support is read from the manager on every emission, so it reflects the value at that moment.
     */
    override suspend fun emit(value: Boolean) {
        downstream.emit(
            LogInContract.BiometricLoginState(
                enabled = value,
                support = model.biometricLoginManager.biometricLoginSupport,
            )
        )
    }
}
