/*
 * Wraps each incoming value, cast to Throwable, in a ShowError effect and emits it downstream; any
 * other value fails the cast.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.FlowCollector

private class ErrorEffectCollector<T>(
    private val collector: FlowCollector<SignUpContract.Effect>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(SignUpContract.Effect.ShowError(value as Throwable))
    }
}
