/*
 * Passes through only AuthRoutingState.StepRequired values to the wrapped collector; every other
 * value is discarded without emitting anything.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialFilterIsInstanceStepRequiredCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is AuthRoutingState.StepRequired) {
            collector.emit(value)
        }

    }

}
