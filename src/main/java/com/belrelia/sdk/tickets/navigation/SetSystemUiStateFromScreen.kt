/*
 * State updater that ignores the current state and always returns the state fixed at construction.
 */
package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

class SetSystemUiStateFromScreen(
    private val systemUiStateResolved: SystemUiState,
) : (SystemUiState) -> SystemUiState {
    override fun invoke(setState: SystemUiState): SystemUiState = systemUiStateResolved
}
