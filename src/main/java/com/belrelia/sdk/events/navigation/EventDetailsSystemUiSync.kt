/*
 * Pushes a resolved system UI state to the provider through a setter that discards the current
 * state.
 */
package com.belrelia.sdk.events.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider

internal suspend fun syncEventDetailsSystemUiState(
    systemUi: SystemUIProvider,
    systemUiStateResolved: SystemUiState,
) {
    systemUi.setState(EventDetailsSystemUiStateSetter(systemUiStateResolved))
}
