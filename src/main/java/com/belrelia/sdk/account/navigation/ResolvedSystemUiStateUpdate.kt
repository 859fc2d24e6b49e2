/*
 * System UI update that drops the current state and always returns the state given at
 * construction.
 */
package com.belrelia.sdk.account.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

class ResolvedSystemUiStateUpdate(
    private val resolved: SystemUiState
) : Function1<SystemUiState, SystemUiState> {
    override fun invoke(currentState: SystemUiState): SystemUiState = resolved
}
