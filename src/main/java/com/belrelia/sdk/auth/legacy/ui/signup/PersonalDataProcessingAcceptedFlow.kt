/*
 * Turns sign-up input states into their personal-data-processing consent flags; each collect call
 * collects upstream anew through a fresh PersonalDataProcessingAcceptedCollector.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PersonalDataProcessingAcceptedFlow(private val upstream: Flow<SignUpContract.InputState>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            collector = PersonalDataProcessingAcceptedCollector(collector = collector)
        )
    }
}
