/*
 * Forwards upstream values to the wrapped collector only when they are true.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.FlowCollector

internal class SpecialFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Each value must be a Boolean, or this cast throws.
        if(value as Boolean) {
            collector.emit(value)
        }
    }

}
