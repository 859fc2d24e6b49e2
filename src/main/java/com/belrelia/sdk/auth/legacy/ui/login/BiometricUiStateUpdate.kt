/*
 * Returns a copy of the login state with only its biometric login state replaced.
 */
package com.belrelia.sdk.auth.legacy.ui.login

internal fun handleBiometricUiState(
    state: LogInContract.State,
    biometricLoginState: LogInContract.BiometricLoginState
) = state.copy(biometricLoginState = biometricLoginState)
