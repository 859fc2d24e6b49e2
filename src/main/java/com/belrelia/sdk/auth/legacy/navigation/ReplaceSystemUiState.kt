/*
 * State transformer that discards the current SystemUiState and always returns the state fixed at
 * construction.
 */
package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

class ReplaceSystemUiState(
    private val systemUiStateResolved: SystemUiState,
) : (SystemUiState) -> SystemUiState {
    override fun invoke(current: SystemUiState): SystemUiState = systemUiStateResolved
}
