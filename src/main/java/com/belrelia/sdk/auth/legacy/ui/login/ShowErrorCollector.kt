/*
 * Turns each received Throwable into a ShowError effect and emits it to the wrapped effect
 * collector.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import kotlinx.coroutines.flow.FlowCollector

internal class ShowErrorCollector(
    private val collector: FlowCollector<LogInContract.Effect>
) : FlowCollector<Throwable> {
    override suspend fun emit(value: Throwable) {
        collector.emit(LogInContract.Effect.ShowError(value))
    }
}
