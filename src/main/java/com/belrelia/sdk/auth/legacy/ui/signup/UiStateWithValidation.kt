/*
 * Puts a validation result pair into a copy of the sign-up state, with first setting
 * isPasswordValid and second replacing validationErrors.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlin.Pair

private class UiStateWithValidation(

) {
    suspend operator fun invoke(state: SignUpContract.State, value: Pair<Boolean, List<SignUpContract.ValidationError>>): SignUpContract.State {
        return state.copy(
            isPasswordValid = value.first,
            validationErrors = value.second
        )
    }
}
