package com.belrelia.sdk.auth.legacy.ui.login

import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState

/**
 * Effect handler that transforms biometric confirmation required events into save credentials effects.
 */
internal class BiometricsConfirmationRequiredEffect {

    /**
     * Transforms a biometric confirmation required event into a save credentials effect.
     * 
     * This function takes the current input state (email/password) and creates a
     * SaveCredentials effect from it.
     * 
     * @param required Biometric confirmation required event
     * @param state Current input state containing credentials to save
     * @return SaveCredentials effect with current email and password
     */
    suspend operator fun invoke(
        required: AuthRoutingState.BiometricConfirmationRequired,
        state: LogInContract.InputState
    ): LogInContract.Effect.SaveCredentials = LogInContract.Effect.SaveCredentials(
        email = state.email,
        password = state.password
    )
}
