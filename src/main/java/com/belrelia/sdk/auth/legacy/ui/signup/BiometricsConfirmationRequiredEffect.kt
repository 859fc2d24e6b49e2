/*
 * Builds a SaveCredentials effect from the email and password held in the current sign-up input
 * state.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState

private suspend fun biometricsConfirmationRequiredEffect(required: AuthRoutingState.BiometricConfirmationRequired, state: SignUpContract.InputState): SignUpContract.Effect.SaveCredentials {
    return SignUpContract.Effect.SaveCredentials(
        email = state.email,
        password = state.password,
    )
}
