/*
 * Passes on only the personal-data-processing consent flag of each sign-up input state to the
 * wrapped Boolean collector, repeats included.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.FlowCollector

class PersonalDataProcessingAcceptedCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<SignUpContract.InputState> {

    override suspend fun emit(value: SignUpContract.InputState) {
        collector.emit(
            value = value.personalDataProcessingAccepted
        )
    }
}
