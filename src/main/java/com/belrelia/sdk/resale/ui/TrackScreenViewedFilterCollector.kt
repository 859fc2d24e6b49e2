/*
 * Wraps a collector and forwards only true values.
 */
package com.belrelia.sdk.resale.ui

import kotlinx.coroutines.flow.FlowCollector

// Passes on only true values.
internal class TrackScreenViewedFilterCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every value must be a Boolean, or the cast throws.
        if (value as Boolean) collector.emit(value)
    }
}
