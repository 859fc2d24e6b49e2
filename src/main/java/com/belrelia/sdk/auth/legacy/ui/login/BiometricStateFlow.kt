/*
 * Exposes biometric login state as a flow. Each collect call collects the Boolean source once
 * through a new BiometricStateCollector, so values are mapped separately for each collector.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BiometricStateFlow(
    private val source: Flow<Boolean>,
    private val model: LogInViewModel,
) : Flow<LogInContract.BiometricLoginState> {
    override suspend fun collect(collector: FlowCollector<LogInContract.BiometricLoginState>) {
        source.collect(BiometricStateCollector(collector, model))
    }
}
