/*
 * Turns each incoming signal into a ShowError effect that carries the fixed
 * InvalidCredentialsError.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.FlowCollector

private class InvalidCredentialsEffectCollector<T>(
    private val collector: FlowCollector<SignUpContract.Effect>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // This line only checks the type, so true and false emit the same error.
        value as Boolean
        collector.emit(SignUpContract.Effect.ShowError(SignUpContract.InvalidCredentialsError))
    }
}
