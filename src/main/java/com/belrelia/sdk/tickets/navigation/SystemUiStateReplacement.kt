/*
 * Updater that ignores the current state and returns the state fixed at construction.
 */
package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

class SystemUiStateReplacement(private val systemUiStateResolved: SystemUiState) : (SystemUiState) -> SystemUiState {
    override fun invoke(current: SystemUiState): SystemUiState = systemUiStateResolved
}
