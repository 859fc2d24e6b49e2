package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider

/**
 * Applies the resolved system UI state for this destination.
 */
internal class SystemUiStateEffect(
    private val systemUi: SystemUIProvider,
    private val systemUiStateResolved: SystemUiState,
) {
    suspend operator fun invoke() {
        // setState takes an updater function rather than a value, and this updater discards the
        // prior state.
        systemUi.setState(SystemUiStateSetter(systemUiStateResolved))
    }
}
