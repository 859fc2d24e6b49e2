package com.belrelia.sdk.auth.legacy.ui.signup

/** Passes the sign-up state through unchanged when the combined flow emits. */
internal fun passSignUpState5(
    state: SignUpContract.State,
    unit: Unit,
) = state
