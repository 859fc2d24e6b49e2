/*
 * Turns sign-up input states into email and confirmation pairs; each collect call collects
 * upstream anew through a fresh EmailConfirmationCollector.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmailConfirmationFlow(private val upstream: Flow<SignUpContract.InputState>) : Flow<Pair<String, String>> {

    override suspend fun collect(collector: FlowCollector<Pair<String, String>>) {
        upstream.collect(
            collector = EmailConfirmationCollector(collector = collector)
        )
    }
}
