package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider
import kotlinx.coroutines.CoroutineScope

/** Sets the resolved login-screen [SystemUiState] on the system UI provider. */
internal class LoginSystemUiEffect(
    private val systemUi: SystemUIProvider,
    private val resolvedState: SystemUiState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Each call reapplies the state fixed at construction, so repeated calls give the same
        // result.
        systemUi.setState { resolvedState }
    }
}
