package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

/** Returns a state update that replaces the current system UI state with this one. */
internal fun SystemUiState.SetSystemUiState(): SystemUiState.() -> SystemUiState {
    val systemUiStateResolved: SystemUiState = this
    // The incoming state is ignored; this state replaces it.
    return { systemUiStateResolved }
}
