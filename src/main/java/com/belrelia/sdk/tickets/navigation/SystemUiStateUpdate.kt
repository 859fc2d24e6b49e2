/*
 * Replaces whatever system UI state is current with the resolved state, whatever its previous
 * value.
 */
package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

internal class SystemUiStateUpdate(
    private val resolved: SystemUiState,
) : (SystemUiState) -> SystemUiState {
    override fun invoke(current: SystemUiState): SystemUiState = resolved
}
