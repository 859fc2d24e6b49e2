/*
 * Passes only AuthRoutingState.StepRequired values to the wrapped collector and drops all others.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState

import kotlinx.coroutines.flow.FlowCollector

internal class StepRequiredCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // This is a runtime check because T is generic, and a matching value keeps its type T.
        if(value is AuthRoutingState.StepRequired) {
            collector.emit(value)
        }
    }
}
