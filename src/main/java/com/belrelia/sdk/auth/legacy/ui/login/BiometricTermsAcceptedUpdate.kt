package com.belrelia.sdk.auth.legacy.ui.login

// Emits the current state unchanged whenever the Unit flow fires.
internal fun handleBiometricTermsAccepted(
    state: LogInContract.State,
    @Suppress("UNUSED_PARAMETER") trigger: Unit
) = state
