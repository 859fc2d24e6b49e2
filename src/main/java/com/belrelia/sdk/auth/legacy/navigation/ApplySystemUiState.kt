package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider

/**
 * Applies the resolved system UI state.
 * 
 * @param systemUi SystemUIProvider to apply state to
 */
internal suspend fun applySystemUiState(systemUi: SystemUIProvider, systemUiStateResolved: SystemUiState) {
    // The updater ignores the current state, so the resolved state replaces it entirely.
    systemUi.setState(SystemUiStateSetter(systemUiStateResolved))
}
