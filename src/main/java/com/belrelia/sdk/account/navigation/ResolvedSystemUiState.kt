package com.belrelia.sdk.account.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

/** Always returns the same [SystemUiState], ignoring the current one. */
private class ResolvedSystemUiState(
    private val systemUiStateResolved: SystemUiState,
) : (SystemUiState) -> SystemUiState {
    /**
     * The current state is ignored, so the whole state is replaced.
     */
    override fun invoke(current: SystemUiState): SystemUiState = systemUiStateResolved
}
