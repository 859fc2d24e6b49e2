/*
 * Returns a copy of the sign-up state with only passwordRequirements replaced by the given list,
 * leaving the input state as it was.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import com.belrelia.sdk.auth.ui.base.PasswordRequirement

private class UiStateWithPasswordRequirements(

) {
    suspend operator fun invoke(state: SignUpContract.State, value: List<PasswordRequirement>): SignUpContract.State {
        return state.copy(
            passwordRequirements = value
        )
    }
}
