/*
 * Passes on only the password of each sign-up input state to the wrapped String collector, repeats
 * included.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.FlowCollector

class PasswordCollector(private val collector: FlowCollector<String>) : FlowCollector<SignUpContract.InputState> {

    override suspend fun emit(value: SignUpContract.InputState) {
        collector.emit(
            value = value.password
        )
    }
}
