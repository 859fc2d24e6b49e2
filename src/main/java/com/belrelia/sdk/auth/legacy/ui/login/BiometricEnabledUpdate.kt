/*
 * Returns a copy of the login state with only the biometric-enabled flag replaced.
 */
package com.belrelia.sdk.auth.legacy.ui.login

internal fun handleBiometricEnabled(
    state: LogInContract.State,
    isBiometricEnabled: Boolean
) = state.copy(isBiometricEnabled = isBiometricEnabled)
