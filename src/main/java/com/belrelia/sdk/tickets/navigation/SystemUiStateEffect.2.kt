package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider
import kotlinx.coroutines.CoroutineScope

/**
 * Applies the resolved system UI state to [systemUi] when the screen is shown.
 */
internal class SystemUiStateEffect(
    private val systemUi: SystemUIProvider,
    private val systemUiState: SystemUiState,
) : suspend CoroutineScope.() -> Unit {
    /**
     * Replaces the whole current state with the resolved one rather than merging; the scope
     * receiver is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        systemUi.setState(SystemUiStateUpdate(systemUiState))
    }
}
