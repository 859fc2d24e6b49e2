package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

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
