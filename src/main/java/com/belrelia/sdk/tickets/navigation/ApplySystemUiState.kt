/*
 * Pushes an already resolved system UI state to the provider, replacing whatever state it held
 * before.
 */
package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider

private suspend fun applySystemUiState(
    systemUi: SystemUIProvider,
    systemUiStateResolved: SystemUiState,
) {
    systemUi.setState { systemUiStateResolved }
}
