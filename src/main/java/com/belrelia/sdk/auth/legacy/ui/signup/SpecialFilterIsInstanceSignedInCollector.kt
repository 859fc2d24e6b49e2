/*
 * Passes on to the wrapped collector only values that are AuthRoutingState.SignedIn; anything else
 * is dropped without error.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialFilterIsInstanceSignedInCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is AuthRoutingState.SignedIn) {
            collector.emit(value)
        }

    }

}
