package com.belrelia.sdk.events.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

/** Replaces the current system UI state with [systemUiStateResolved]. */
internal class SystemUiStateSetter(
    private val systemUiStateResolved: SystemUiState,
) : (SystemUiState) -> SystemUiState {
    /**
     * Ignores currentState, so the resolved state replaces it whole.
     */
    override fun invoke(currentState: SystemUiState): SystemUiState = systemUiStateResolved
}
