/*
 * Forwards only AuthRoutingState.BiometricConfirmationRequired values to the wrapped collector and
 * silently drops every other routing state or value.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialFilterIsInstanceBiometricCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is AuthRoutingState.BiometricConfirmationRequired) {
            collector.emit(value)
        }

    }

}
