package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider

internal suspend fun setSystemUiState(
    provider: SystemUIProvider,
    state: SystemUiState
) {
    // The lambda returns the given state, whatever the current one is.
    provider.setState { state }
}
