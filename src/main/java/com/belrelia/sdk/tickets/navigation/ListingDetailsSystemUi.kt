package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider

/**
 * Applies an already-resolved SystemUiState to this SystemUIProvider.
 */
fun SystemUIProvider.applySystemUiState(systemUiStateResolved: SystemUiState) {
    // The state is resolved beforehand; this lambda only returns it unchanged.
    setState { systemUiStateResolved }
}
