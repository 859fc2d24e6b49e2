/*
 * When collected, collects the upstream flow through SpecialMapStateCollector, so each upstream
 * item becomes one SignUpContract.State for the caller.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapStateFlow(private val upstream: Flow<*>, private val model: SignUpViewModel) : Flow<SignUpContract.State> {

    override suspend fun collect(collector: FlowCollector<SignUpContract.State>) {
        upstream.collect(SpecialMapStateCollector(collector, model))
    }

}
