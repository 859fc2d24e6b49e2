/*
 * A coroutine effect for the upgrade order screen that sets the provider's system UI state to the
 * resolved one, replacing the current state entirely.
 */
package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider
import kotlinx.coroutines.CoroutineScope

private class UpgradeOrderSystemUiEffect(
    private val systemUi: SystemUIProvider,
    private val systemUiState: SystemUiState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        systemUi.setState(ResolvedSystemUiStateUpdate(systemUiState))
    }
}
