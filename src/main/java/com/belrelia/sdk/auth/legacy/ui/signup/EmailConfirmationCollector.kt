/*
 * Passes each sign-up input state downstream as a pair of the email first and its confirmation
 * second.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.FlowCollector

class EmailConfirmationCollector(private val collector: FlowCollector<Pair<String, String>>) : FlowCollector<SignUpContract.InputState> {

    override suspend fun emit(value: SignUpContract.InputState) {
        collector.emit(value = value.email to value.confirmEmail)
    }
}
