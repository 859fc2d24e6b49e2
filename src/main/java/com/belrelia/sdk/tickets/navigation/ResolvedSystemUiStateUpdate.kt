/*
 * A state update that ignores the current system UI state and always returns the resolved one.
 */
package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

internal class ResolvedSystemUiStateUpdate(
    private val resolved: SystemUiState,
) : (SystemUiState) -> SystemUiState {
    override fun invoke(current: SystemUiState): SystemUiState = resolved
}
