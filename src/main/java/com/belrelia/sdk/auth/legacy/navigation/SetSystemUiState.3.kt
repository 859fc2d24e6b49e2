package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

/**
 * Replaces the current system UI state with the resolved one.
 */
internal class SetSystemUiState(
    private val systemUiStateResolved: SystemUiState
) : (SystemUiState) -> SystemUiState {
    /**
     * The current state is ignored, so the result is always the resolved state.
     */
    override fun invoke(currentState: SystemUiState): SystemUiState = systemUiStateResolved
}
