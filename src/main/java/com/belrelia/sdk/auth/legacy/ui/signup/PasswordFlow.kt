/*
 * Turns sign-up input states into their passwords; each collect call collects upstream anew
 * through a fresh PasswordCollector.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PasswordFlow(private val upstream: Flow<SignUpContract.InputState>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            collector = PasswordCollector(collector = collector)
        )
    }
}
