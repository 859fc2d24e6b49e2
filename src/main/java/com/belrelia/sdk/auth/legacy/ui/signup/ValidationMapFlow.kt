/*
 * Collects the upstream flow through ValidationMapCollector and exposes what it emits as a Boolean
 * flow to the caller.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ValidationMapFlow(private val upstream: Flow<*>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ValidationMapCollector(collector))
    }

}
