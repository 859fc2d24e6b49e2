package com.belrelia.sdk.auth.legacy.ui.signup

/** Copies the sign-up state with the given loading flag. */
internal fun signUpLoadingState(
    state: SignUpContract.State,
    loading: Boolean,
) = state.copy(isLoading = loading)
