package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

/** Returns a state update that replaces the current system UI state with this one. */
internal fun SystemUiState.SetSystemUiState(): SystemUiState.() -> SystemUiState {
    val systemUiStateResolved: SystemUiState = this
    // The incoming state is ignored; this state replaces it.
    return { systemUiStateResolved }
}

internal class SystemUiStateSetter(
    private val resolvedState: SystemUiState,
) : (SystemUiState) -> SystemUiState {
    /**
     * Ignores the current state and replaces it wholesale instead of merging.
     */
    override fun invoke(current: SystemUiState): SystemUiState {
        return resolvedState
    }
}
